/*
 * A single-assignment future. set, setException and cancel all go through finish, which records
 * the outcome once under the object's monitor, wakes threads blocked in get and takes the listener
 * list. The listeners then run on their executors after the lock is released. addListener queues a
 * listener while the future is pending and runs it at once afterwards. get blocks until the future
 * is done and reports cancellation or failure as exceptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/** A future completed once, through its completer or directly. */
public final class ResultFuture implements FutureHandler, PendingResult, SessionStepFuture {
    public final CompleterHandle completer;
    /**
     * Pairs of {Runnable, Executor}, kept only until the future finishes; finish empties the list.
     */
    private final ArrayList<Object[]> listeners = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private Object value;
    private Throwable failure;

    public ResultFuture(CompleterHandle completer) {
        this.completer = completer;
    }

    public final boolean set(Object result) {
        return finish(result, null, false);
    }

    public final boolean setException(Throwable error) {
        return finish(null, error, false);
    }

    /**
     * Records a cancelled outcome the same way set records a value; it returns false if the future
     * had already finished.
     */
    public final boolean cancel(boolean mayInterrupt) {
        return finish(null, null, true);
    }

    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * The first of set, setException or cancel wins; any later call returns false and changes
     * nothing.
     */
    private boolean finish(Object result, Throwable error, boolean cancel) {
        ArrayList<Object[]> pending;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.value = result;
            this.failure = error;
            this.cancelled = cancel;
            // Wakes every thread waiting in get.
            notifyAll();
            // The listeners are copied under the lock and run after it is released, so listener
            // code never runs while the monitor is held; clear drops the references.
            pending = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        for (Object[] entry : pending) {
            ((Executor) entry[1]).execute((Runnable) entry[0]);
        }
        return true;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!this.done) {
                this.listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public final synchronized Object get() {
        boolean interrupted = false;
        while (!this.done) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // An interrupt doesn't end the wait; the thread's interrupt flag is set again only after
        // the outcome is in.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // Cancellation is checked before failure; a failure is rethrown wrapped in a
        // CompletionException.
        if (this.cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (this.failure != null) {
            throw new CompletionException(this.failure);
        }
        return this.value;
    }
}
