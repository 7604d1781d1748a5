/*
 * A builder wrapper around a GeneratedMessageLiteBase: the default-instance accessor returns the
 * instance field inherited from BaseNode, and clone returns copyInstance().
 */
package unnamed;

public final class MessageBuilder extends BaseNode implements MessageLiteOrBuilder {
    @Override
    public final GeneratedMessageLiteBase getDefaultInstanceForType() {
        return this.instance;
    }

    @Override
    public final Object clone() {
        return copyInstance();
    }

    public MessageBuilder(GeneratedMessageLiteBase message) {
        super(message);
    }
}
