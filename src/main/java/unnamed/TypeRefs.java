package unnamed;

import java.util.HashMap;

public abstract class TypeRefs extends ClassUtils {
    public static HashMap of(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static FieldTag withFlags(HashMap map, int tag) {
        return withTag(map, tag);
    }
}
