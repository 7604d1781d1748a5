/*
 * Lazy sequence transform. Each iterator() call opens a fresh iterator on source, so every pass
 * reads source again. Any kind other than 0 gives a mapping iterator. Kind 0 gives a filter that
 * keeps one element per key, with a seen set private to that iterator, so separate passes do not
 * share it.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A sequence derived from source through function: kind 3 (and the two-argument form) maps each
 * element; kind 0 keeps the first element for each distinct key that function gives.
 */
public final class IteratorSpec implements SequenceSource {
    public final SequenceSource source;
    public final FailureCallback function;
    public final int kind;

    public IteratorSpec(SequenceSource source, FailureCallback function) {
        this(source, function, 3);
    }

    public IteratorSpec(SequenceSource source, FailureCallback function, int kind) {
        this.source = source;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        final Iterator input = this.source.iterator();
        // Every non-zero kind takes the mapping branch, not only 3.
        if (this.kind != 0) {
            return new Iterator() {
                @Override
                public boolean hasNext() {
                    return input.hasNext();
                }

                @Override
                public Object next() {
                    // function runs lazily, once for each call to next; results are not cached.
                    return function.invoke(input.next());
                }
            };
        }
        // A new set is made for each iterator() call, so the keys seen in one pass do not filter
        // the next.
        final HashSet seen = new HashSet();
        return new Iterator() {
            private Object pending;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Pulls elements until one has a new key. For keys a, a, b, the first hasNext
                // stops at element 1. After next, the second hasNext skips element 2 and stops at
                // element 3.
                while (!this.ready && input.hasNext()) {
                    Object element = input.next();
                    // HashSet.add returns false for a key already seen, which drops later elements
                    // with that key. A null key is kept once.
                    if (seen.add(function.invoke(element))) {
                        this.pending = element;
                        this.ready = true;
                    }
                }
                return this.ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Resetting ready makes the next hasNext fetch again; clearing pending drops the
                // reference to the returned element.
                this.ready = false;
                Object element = this.pending;
                this.pending = null;
                return element;
            }
        };
    }
}
