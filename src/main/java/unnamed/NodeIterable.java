/*
 * Lets a NodeSource be used in a for-each loop: every call to iterator builds a new NodeIterator
 * over the same source.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterable
implements Iterable,
SequenceIterator {
    public final NodeSource source;

    public NodeIterable(NodeSource nodeSource) {
        this.source = nodeSource;
    }

    @Override
    public final Iterator iterator() {
        NodeSource nodeSource = this.source;
        return new NodeIterator(nodeSource);
    }
}
