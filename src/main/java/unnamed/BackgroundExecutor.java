/*
 * A process-wide executor whose threads are daemons and share one name.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs library work off the main thread. */
public final class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    /**
     * A cached pool makes a thread only when none is idle, and drops threads idle for 60 seconds;
     * it has no bound on thread count.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "library-background");
            // Daemon threads do not keep the process alive when other threads end.
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public final void execute(Runnable task) {
        this.pool.execute(task);
    }
}
