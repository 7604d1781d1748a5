/*
 * An already-finished future: listeners run at once on their executor, and get never blocks. get
 * returns the value for kind 0 or throws a CompletionException around the stored Throwable for
 * kind 1.
 */
package unnamed;

import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/** A future that is done from the start: kind 0 holds a value, kind 1 a failure. */
public final class SessionResult implements SessionStepFuture {
    /** The finished future of null. */
    public static final SessionResult L = new SessionResult(0, null);

    public final int kind;
    public final Object value;

    public SessionResult(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }

    @Override
    public final Object get() {
        // Any kind other than 1 returns value as is; for kind 1, value must be a Throwable or the
        // cast fails.
        if (this.kind == 1) {
            throw new CompletionException((Throwable) this.value);
        }
        return this.value;
    }
}
