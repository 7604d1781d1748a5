/*
 * Interface whose single method gives an Iterator over the sequence.
 */
package unnamed;

import java.util.Iterator;

/** A sequence: values produced one at a time by its iterator. */
public interface SequenceIterator {
    Iterator iterator();
}
