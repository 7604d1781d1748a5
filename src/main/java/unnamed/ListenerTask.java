/*
 * Delivery task for one listener. deliver posts this runnable to the executor, and run reads the
 * shared reference only when it executes. The listener therefore sees the latest value, not the
 * one current when the task was posted. Clearing active turns any pending run into a no-op.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Hands the current value to one listener on its executor, while the listener stays registered. */
public final class ListenerTask implements Runnable {
    public final AtomicReference value;
    public final Executor executor;
    public final Listener listener;
    public final AtomicBoolean active = new AtomicBoolean(true);

    public ListenerTask(AtomicReference value, Executor executor, Listener listener) {
        this.value = value;
        this.executor = executor;
        this.listener = listener;
    }

    public final void deliver(int version) {
        this.executor.execute(this);
    }

    @Override
    public final void run() {
        // The flag is checked on the executor thread, so deregistering before the task runs
        // suppresses delivery.
        if (this.active.get()) {
            this.listener.onNewData(this.value.get());
        }
    }
}
