package unnamed;

import java.util.concurrent.Executor;

/** A future that steps can be chained onto. */
public final class n50 implements FutureWrapper {
    public final FutureWrapper delegate;

    public n50(FutureWrapper delegate) {
        this.delegate = delegate;
    }

    public static n50 b(FutureWrapper future) {
        return future instanceof n50 ? (n50) future : new n50(future);
    }

    public final void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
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
