/*
 * Lets an immutable collection copy itself out through its own iterator.
 */
package unnamed;

import java.util.AbstractCollection;

/** An immutable collection. */
public abstract class AbstractCollectionBase extends AbstractCollection {
    /** Copies the elements into dst from index 0 and returns how many were copied. */
    public int g(Object[] dst) {
        // For a collection of 3 elements, dst[0..2] are filled and 3 is returned; a dst shorter
        // than the collection throws ArrayIndexOutOfBoundsException.
        int count = 0;
        for (Object element : this) {
            dst[count++] = element;
        }
        return count;
    }
}
