/*
 * A set whose elements are the keys of an insertion-ordered map, so iteration follows the order of
 * first addition. The static block flags EMPTY as read-only, so any add on it throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** An insertion-ordered set built once (the features a relay announces); EMPTY when there are none. */
public final class FeatureListBuilder extends AbstractSet {
    public static final FeatureListBuilder EMPTY;
    public final FeatureMapBuilder backing = new FeatureMapBuilder();

    static {
        EMPTY = new FeatureListBuilder();
        EMPTY.backing.readOnly = true;
    }

    @Override
    public boolean add(Object element) {
        this.backing.checkMutable();
        // A duplicate leaves both map and size untouched and returns false, as Set requires.
        if (this.backing.map.containsKey(element)) {
            return false;
        }
        this.backing.map.put(element, Boolean.TRUE);
        // size is counted by hand here rather than read from the map, and size() reports this
        // count.
        this.backing.size++;
        return true;
    }

    @Override
    public Iterator iterator() {
        return this.backing.map.keySet().iterator();
    }

    @Override
    public int size() {
        return this.backing.size;
    }
}
