/*
 * Final MessageFactory that passes its kind and default instance straight to the parent
 * constructor.
 */
package unnamed;

public final class LiteMessageBuilder extends MessageFactory {
    public LiteMessageBuilder(int kind, GeneratedMessageLiteBase defaultInstance) {
        super(kind, defaultInstance);
    }
}
