/*
 * Base for immutable lists. Subclasses supply get and size; subList checks a range and wraps it in
 * ImmutableSubList, and g copies elements out. By default there is no backing array (null) and the
 * index accessors throw, and subclasses backed by an array override them.
 */
package unnamed;

import java.util.AbstractList;

/** An immutable list; one backed by an array range reports the array and the range. */
public abstract class ImmutableListBase extends AbstractList {
    public Object[] internalArray() {
        return null;
    }

    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        // Throws IndexOutOfBoundsException when fromIndex is below 0, toIndex is above size, or
        // fromIndex is above toIndex. For example, subList(2, 5) on a list of size 4 throws.
        IndexChecks.checkRange(fromIndex, toIndex, size());
        // The third argument is a length, not an end index: subList(1, 4) passes 1 and 3.
        return new ImmutableSubList(this, fromIndex, toIndex - fromIndex);
    }

    /** Copies the elements into dst from index 0 and returns how many were copied. */
    public int g(Object[] dst) {
        // dst must hold at least size() slots from index 0, or ArrayIndexOutOfBoundsException is
        // thrown partway through the copy.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }
}
