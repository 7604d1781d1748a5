/*
 * Passes everything to ForwardingWrapper and adds the MessageLiteOrBuilder type.
 */
package unnamed;

public final class ScopedWrapper extends ForwardingWrapper implements MessageLiteOrBuilder {
    public ScopedWrapper(Delegate delegate) {
        super(delegate);
    }
}
