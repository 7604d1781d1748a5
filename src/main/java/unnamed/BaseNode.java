/*
 * Builds a lite message: keeps the type's default instance and a working node obtained from
 * dynamicMethod(4) on it; copyInstance makes a fresh builder through createBuilder and points it
 * at the same node, and copy delegates to copyInstance.
 */
package unnamed;

/** A message builder: the default instance and the message being built, a new instance of it. */
public class BaseNode implements MessageLiteOrBuilder {
    public final GeneratedMessageLiteBase instance;
    public GeneratedMessageLiteBase node;

    public BaseNode(GeneratedMessageLiteBase defaultInstance) {
        this.instance = defaultInstance;
        this.node = (GeneratedMessageLiteBase) defaultInstance.dynamicMethod(4);
    }

    @Override
    public GeneratedMessageLiteBase getDefaultInstanceForType() {
        return instance;
    }

    /** A new builder of the same type that holds the same message. */
    public final Object copyInstance() {
        BaseNode copy = (BaseNode) instance.createBuilder();
        // Only the reference is shared, not a clone, so a change made to the node through either
        // builder shows in both.
        copy.node = node;
        return copy;
    }

    public final Object copy() {
        return copyInstance();
    }
}
