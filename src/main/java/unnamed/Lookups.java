/*
 * Holds one shared SerializerCache built over an empty map.
 */
package unnamed;

import java.util.Collections;

public abstract class Lookups {
    public static final SerializerCache EMPTY = new SerializerCache(Collections.emptyMap());
}
