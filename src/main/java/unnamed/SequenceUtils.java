/*
 * Size hint for building a list from an Iterable; anything that isn't a Collection gets 10,
 * because its size is unknown without walking it.
 */
package unnamed;

import java.util.Collection;

public abstract class SequenceUtils {
    /** The size of a collection, else 10: an initial capacity for a copy. */
    public static int sizeOrDefault(Iterable elements) {
        return elements instanceof Collection ? ((Collection) elements).size() : 10;
    }
}
