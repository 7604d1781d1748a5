/*
 * apply ignores kind and treats payload as a ProviderTransform. It calls provideCamera on the
 * input on the calling thread and wraps the result as SessionResult(0, result), so the returned
 * future is already complete.
 */
package unnamed;

/**
 * A value with a kind. Kind 22 is an asynchronous step made from a synchronous one: its payload
 * maps the input, and the step returns the finished future of that result.
 */
public final class Tasks implements ConfigListener {
    public final int kind;
    public final Object payload;

    public Tasks(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final FutureWrapper apply(Object input) {
        return new SessionResult(0, ((ProviderTransform) this.payload).provideCamera(input));
    }
}
