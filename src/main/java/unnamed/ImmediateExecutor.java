/*
 * Singleton executor that runs each task synchronously, so an exception thrown by a task reaches
 * the caller of execute.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class ImmediateExecutor implements Executor {
    public static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

    @Override
    public final void execute(Runnable task) {
        task.run();
    }
}
