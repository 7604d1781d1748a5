/*
 * Adds chaining on top of any FutureWrapper by forwarding both listener registration and get to
 * the wrapped future.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A future that steps can be chained onto. */
public final class FluentFuture implements FutureWrapper {
    public final FutureWrapper delegate;

    public FluentFuture(FutureWrapper delegate) {
        this.delegate = delegate;
    }

    public static FluentFuture from(FutureWrapper future) {
        // An existing FluentFuture is returned as it is rather than wrapped again, so
        // from(from(f)) is still one layer.
        return future instanceof FluentFuture ? (FluentFuture) future : new FluentFuture(future);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
