/*
 * Walks a NodeSource from position 0 upward and reads size() again on every hasNext, so the end
 * follows the source's current size.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NodeIterator implements Iterator {
    public final NodeSource source;
    /**
     * Holds the next position to read; it starts at 0 and only grows, so the iterator cannot be
     * reused.
     */
    public int index;

    public NodeIterator(NodeSource source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return index < source.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: the first call reads element 0 and leaves index at 1.
        return source.get(index++);
    }
}
