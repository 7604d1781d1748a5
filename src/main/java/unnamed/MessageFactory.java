/*
 * BaseNode built from a default message instance that also carries an int kind. kind is set once
 * and never changes.
 */
package unnamed;

/** A builder shared by several message types; kind names the type. */
public class MessageFactory extends BaseNode {
    public final int kind;

    public MessageFactory(int kind, GeneratedMessageLiteBase defaultInstance) {
        super(defaultInstance);
        this.kind = kind;
    }
}
