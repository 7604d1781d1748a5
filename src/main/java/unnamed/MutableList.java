/*
 * Array-backed list that grows on add. array has length capacity, and only the first length slots
 * hold elements. Every change goes through checkMutable, and once readOnly is set each change
 * throws. EMPTY is a shared list that is read-only from the start.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/** An array-backed list that CollectionUtils.finishOrEmpty makes read-only once built. */
public final class MutableList extends AbstractList implements RandomAccess {
    public static final MutableList EMPTY;

    static {
        // Capacity 0, so EMPTY never allocates slots.
        EMPTY = new MutableList(0);
        EMPTY.readOnly = true;
    }

    public Object[] array;
    public int length;
    public boolean readOnly;

    public MutableList(int capacity) {
        this.array = new Object[capacity];
    }

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        // Bounds are checked against length, not array.length, so unused slots are never returned.
        if (index < 0 || index >= this.length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.length);
        }
        return this.array[index];
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public Object set(int index, Object element) {
        checkMutable();
        // get checks the index before anything is overwritten.
        Object old = get(index);
        this.array[index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        checkMutable();
        // index == length is allowed and appends.
        if (index < 0 || index > this.length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.length);
        }
        if (this.length == this.array.length) {
            // Doubles with a minimum of 10: from capacity 0 the array grows to 10, then 20 and 40.
            this.array = Arrays.copyOf(this.array, Math.max(10, this.length * 2));
        }
        // Shifts elements at index and after one slot right to make room.
        System.arraycopy(this.array, index, this.array, index + 1, this.length - index);
        this.array[index] = element;
        this.length++;
        // Raising modCount lets AbstractList iterators detect changes made during iteration.
        this.modCount++;
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        Object old = get(index);
        System.arraycopy(this.array, index + 1, this.array, index, this.length - index - 1);
        // Nulls the freed last slot so the list no longer holds the removed element.
        this.array[--this.length] = null;
        this.modCount++;
        return old;
    }
}
