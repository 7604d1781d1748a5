/*
 * Immutable set that relies on map and list holding the same elements. contains and size read the
 * map, while iteration and g read the list.
 */
package unnamed;

import java.util.Iterator;

/**
 * Membership and size come from the map, and iteration order comes from the list.
 */
public final class MapBackedImmutableSet extends AbstractSetBase {
    public final transient ImmutableMap map;
    public final transient ImmutableListBase list;

    public MapBackedImmutableSet(ImmutableMap map, ImmutableListBase list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(Object obj) {
        // A key that maps to null counts as absent.
        return this.map.get(obj) != null;
    }

    @Override
    public final int g(Object[] objArr) {
        // Delegates array filling to the list, so the element order matches iterator.
        return this.list.g(objArr);
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at index 0 of the list.
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        // Taken from the map's size field, so it agrees with iteration only while the list holds
        // exactly the map's keys.
        return this.map.size;
    }
}
