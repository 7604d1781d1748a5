/*
 * Flattening iterator: hasNext moves through outer, skipping inner iterables that are empty, until
 * it finds an element or outer runs out.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the elements of each Iterable that source gives, one after another. */
public final class IterateSpec implements Iterator {
    public final Iterator outer;
    public Iterator inner;

    public IterateSpec(SequenceSource source) {
        this.outer = source.iterator();
    }

    @Override
    public boolean hasNext() {
        // The loop skips empty inner iterables. For outer [[], [a]], hasNext passes over the empty
        // list and stops at a.
        while (this.inner == null || !this.inner.hasNext()) {
            if (!this.outer.hasNext()) {
                return false;
            }
            // Each element of outer must be an Iterable, or this cast throws ClassCastException.
            this.inner = ((Iterable) this.outer.next()).iterator();
        }
        return true;
    }

    @Override
    public Object next() {
        // next calls hasNext itself, so it works even when the caller skips hasNext.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.inner.next();
    }
}
