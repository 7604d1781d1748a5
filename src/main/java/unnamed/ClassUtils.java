package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the property maps of encoder field descriptors: a map from annotation type to its value.
 * withTag closes one field's map and starts the next field's tag.
 */
public class ClassUtils {
    public static HashMap propertyMap(Class type, ProxyType value) {
        HashMap map = new HashMap();
        map.put(type, value);
        return map;
    }

    public static Map toProperties(HashMap map) {
        return Collections.unmodifiableMap(map);
    }

    public static FieldTag withTag(HashMap map, int tag) {
        toProperties(map);
        return new FieldTag(tag);
    }

    public static HashMap j(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static HashMap field(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static HashMap structField(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static HashMap bind(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static FieldTag m(HashMap map, int tag) {
        return withTag(map, tag);
    }

    public static FieldTag annotateTag(HashMap map, int tag) {
        return withTag(map, tag);
    }

    public static FieldTag withIndex(HashMap map, int tag) {
        return withTag(map, tag);
    }

    public static Map finish(HashMap map) {
        return toProperties(map);
    }

    public static Map q(HashMap map) {
        return toProperties(map);
    }

    public static Map register(HashMap map) {
        return toProperties(map);
    }

    public static Map install(HashMap map) {
        return toProperties(map);
    }
}
