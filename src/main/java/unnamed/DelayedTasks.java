/*
 * Starts the given task at once on a newly created thread and returns that thread to the caller.
 */
package unnamed;

public abstract class DelayedTasks {
    /** Runs task on a new thread, started at once; flags tell which thread options were left at their defaults. */
    public static Thread schedule(Runnable task, int flags) {
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }
}
