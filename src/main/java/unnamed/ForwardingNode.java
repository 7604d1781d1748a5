/*
 * Wraps a GeneratedMessageLiteBase in a BaseNode, exposes the inherited node field through
 * NodeProvider, and clones by delegating to copy().
 */
package unnamed;

public final class ForwardingNode extends BaseNode implements NodeProvider {
    @Override
    public final GeneratedMessageLiteBase getNode() {
        return node;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ForwardingNode(GeneratedMessageLiteBase value) {
        super(value);
    }
}
