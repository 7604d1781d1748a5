/*
 * Functional interface, so a lambda that returns an iterator can implement it, as SequenceOps.take
 * does.
 */
package unnamed;

import java.util.Iterator;

/** A lazily evaluated sequence: each iterator() call walks it anew. */
public interface SequenceSource {
    Iterator iterator();
}
