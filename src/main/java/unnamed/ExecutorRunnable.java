package unnamed;

import java.util.concurrent.Executor;

/**
 * Pairs a Runnable with the Executor meant to run it; it only stores them and runs nothing itself.
 */
public final class ExecutorRunnable {
    public final Runnable runnable;
    public final Executor executor;

    public ExecutorRunnable(Runnable runnable_, Executor executor_) {
        executor = executor_;
        runnable = runnable_;
    }
}
