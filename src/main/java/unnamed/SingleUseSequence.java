/*
 * Wraps a source so that only the first iterator() call succeeds; used marks that the walk has
 * begun.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/** A sequence that may be walked only once, as one over a reader's lines. */
public final class SingleUseSequence implements SequenceSource {
    public final SequenceSource source;
    public final AtomicBoolean used = new AtomicBoolean(false);

    public SingleUseSequence(SequenceSource source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        // getAndSet checks and marks in one atomic step, so of two concurrent calls exactly one
        // gets the iterator; a second call throws even if the first walked nothing.
        if (this.used.getAndSet(true)) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return this.source.iterator();
    }
}
