package unnamed;

/**
 * Declares no members of its own; all behaviour comes from ForwardingWrapper.
 */
public final class ScopedWrapper extends ForwardingWrapper implements f02 {
    public ScopedWrapper(Delegate delegate) {
        super(delegate);
    }
}
