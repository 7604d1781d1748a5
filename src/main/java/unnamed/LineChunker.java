/*
 * Lazy take: each iterator() call opens a new source iterator with its own count of elements left.
 */
package unnamed;

import java.util.Iterator;

public abstract class LineChunker {
    /** The first count elements of source, read only as they are asked for. */
    public static SequenceSource chunk(SequenceSource source, int count) {
        return () -> new Iterator() {
            final Iterator input = source.iterator();
            int left = count;

            @Override
            public boolean hasNext() {
                // left is checked first, so source is not advanced once count is used up. A count
                // of 0 or less gives an empty sequence.
                return this.left > 0 && this.input.hasNext();
            }

            @Override
            public Object next() {
                this.left--;
                return this.input.next();
            }
        };
    }
}
