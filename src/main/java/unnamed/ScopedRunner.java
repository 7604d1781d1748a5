/*
 * Serial task runner: the tasks deque holds pending work, and each release hands the next task, if
 * any, to the executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs queued tasks one at a time on the executor: a task releases the runner when it is done, which starts the next. */
public final class ScopedRunner {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public ScopedRunner(Executor executor) {
        this.executor = executor;
    }

    public final synchronized void release() {
        // When the queue is empty, nothing runs until a later release.
        Runnable next = this.tasks.poll();
        if (next != null) {
            this.executor.execute(next);
        }
    }
}
