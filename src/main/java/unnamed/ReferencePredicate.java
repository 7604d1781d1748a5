/*
 * Adapts the receiver's config URL check to the FailureCallback interface, so it can be passed
 * wherever a one-argument callback is expected.
 */
package unnamed;

/** A bound reference to ConfigUrls.isValidConfigUrl (arity, receiver, owner, name, signature, flags). */
public final class ReferencePredicate implements FailureCallback {
    public final Object receiver;

    public ReferencePredicate(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        this.receiver = receiver;
    }

    @Override
    public Object invoke(Object value) {
        // The receiver must be a ConfigUrls and the value a String, otherwise ClassCastException
        // is thrown.
        return ((ConfigUrls) this.receiver).isValidConfigUrl((String) value);
    }
}
