package unnamed;

import java.util.concurrent.Callable;

/** Runs work on the background executor and gives its outcome as a task. */
public final class uk0 {
    private static final uk0 INSTANCE = new uk0();

    public static uk0 y() {
        return INSTANCE;
    }

    public final OptionalValue F(final Callable work) {
        final OptionalValue task = new OptionalValue();
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.setResult(work.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
