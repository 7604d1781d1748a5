/*
 * Adapts a SequenceSource to Iterable so it can drive a for-each loop; every iterator() call
 * delegates to the source again.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable {
    public final SequenceSource source;

    public SequenceIterable(SequenceSource source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return this.source.iterator();
    }
}
