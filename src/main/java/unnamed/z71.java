package unnamed;

import java.util.HashMap;

public abstract class z71 extends ClassUtils {
    public static HashMap i(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static FieldTag l(HashMap map, int tag) {
        return withTag(map, tag);
    }
}
