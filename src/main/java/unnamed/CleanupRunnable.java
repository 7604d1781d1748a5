/*
 * Runs once a future has finished and routes its outcome to the callback: a value goes to
 * onSuccess and an exception to onFailure.
 */
package unnamed;

import java.util.concurrent.CompletionException;

/** Hands the outcome of a finished future to its callback. */
public final class CleanupRunnable implements Runnable {
    public final FutureWrapper future;
    public final int kind;
    public final CompleterCallback callback;

    public CleanupRunnable(FutureWrapper future, int kind, CompleterCallback callback) {
        this.future = future;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object value;
        try {
            value = this.future.get();
        } catch (CompletionException e) {
            // A failure arrives wrapped in CompletionException, so its cause is passed on and the
            // callback sees the real error.
            this.callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException e) {
            // Any other runtime exception from get reaches the callback unwrapped.
            this.callback.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess is not reported back as a
        // failure.
        this.callback.onSuccess(value);
    }
}
