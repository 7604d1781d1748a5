/*
 * Synchronized reads of a HashMap. get returns null both for an absent key and for a key mapped to
 * null.
 */
package unnamed;

import java.util.HashMap;

/** A synchronized map cache. */
public final class KeyedCache {
    public final int kind;
    public final HashMap map = new HashMap();

    public KeyedCache(int kind) {
        this.kind = kind;
    }

    public final synchronized Object get(Object key) {
        return this.map.get(key);
    }
}
