/*
 * A write-once holder completed by setResult or setException. Listeners registered before or after
 * completion are always posted to the main looper and never run inline on the caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The outcome of work that runs elsewhere: a value or a failure, set once. Listeners run on the
 * main thread.
 */
public final class OptionalValue {
    private final ArrayList<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception failure;

    /** True once the work has succeeded. */
    public final synchronized boolean isPresent() {
        // False before completion and after a failure; in both cases get() returns null.
        return this.complete && this.failure == null;
    }

    public final synchronized Object get() {
        return this.result;
    }

    public final void setResult(Object value) {
        finish(value, null);
    }

    public final void setException(Exception error) {
        finish(null, error);
    }

    /**
     * The posted runnable calls the listener only on success and does nothing on failure.
     */
    public final OptionalValue addOnSuccessListener(final ValueConsumer listener) {
        return whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isPresent()) {
                    listener.onDelivered(get());
                }
            }
        });
    }

    public final OptionalValue addOnCompleteListener(final CloseListener listener) {
        return whenComplete(new Runnable() {
            @Override
            public void run() {
                listener.onClose(OptionalValue.this);
            }
        });
    }

    private OptionalValue whenComplete(Runnable listener) {
        synchronized (this) {
            // The check runs under the lock, so a listener added while finish runs is either
            // queued and later posted by finish or posted here, never lost and never posted twice.
            if (!this.complete) {
                this.listeners.add(listener);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(listener);
        return this;
    }

    private void finish(Object value, Exception error) {
        ArrayList<Runnable> pending;
        synchronized (this) {
            if (this.complete) {
                // A second setResult or setException throws, so the first outcome is kept.
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = value;
            this.failure = error;
            // The list is copied and cleared inside the lock and posted outside it, and listeners
            // are posted in the order they were added.
            pending = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable listener : pending) {
            main.post(listener);
        }
    }
}
