/*
 * List for repeated fields that wraps an ArrayList. add checks mutable, and
 * mutableCopyWithCapacity gives a new, mutable list over copied items. set and remove are not
 * overridden, so AbstractList rejects them with UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

/** A repeated field's list; changes are refused once mutable is false. */
public final class MutableListBase extends AbstractList implements ProtobufList {
    public boolean mutable = true;
    private final ArrayList items;

    public MutableListBase(ArrayList items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        if (!mutable) {
            // Calls Checks2.p() when mutable is false.
            Checks2.p();
        }
        items.add(index, element);
        modCount++;
    }

    @Override
    public ProtobufList mutableCopyWithCapacity(int capacity) {
        // capacity only sizes the new ArrayList; the elements are shared, not deep-copied.
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(items);
        // The copy starts with mutable true, whatever this list's state.
        return new MutableListBase(copy);
    }
}
