/*
 * A singleton that hands work to the background executor and returns at once with an unfinished
 * task.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Runs work on the background executor and gives its outcome as a task. */
public final class BackgroundTasks {
    private static final BackgroundTasks INSTANCE = new BackgroundTasks();

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    public final OptionalValue submit(final Callable work) {
        // Returned before the work runs; it completes later on a background thread.
        final OptionalValue task = new OptionalValue();
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the result and any Exception are stored on the task; an Error thrown by
                    // the work is not caught here.
                    task.setResult(work.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
