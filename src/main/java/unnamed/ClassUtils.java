/*
 * Static helpers that build a one-entry map and wrap a map as read-only.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the property maps of encoder field descriptors: a map from annotation type to its value.
 * withTag closes one field's map and starts the next field's tag.
 */
public class ClassUtils {
    /**
     * Returns a new mutable map holding just this one entry, so callers can add more entries
     * before wrapping it.
     */
    public static HashMap propertyMap(Class type, ProxyType value) {
        HashMap map = new HashMap();
        map.put(type, value);
        return map;
    }

    public static Map toProperties(HashMap map) {
        // The result is a view, not a copy, so later changes made through the original map still
        // show through it.
        return Collections.unmodifiableMap(map);
    }

    public static FieldTag withTag(HashMap map, int tag) {
        toProperties(map);
        return new FieldTag(tag);
    }
}
