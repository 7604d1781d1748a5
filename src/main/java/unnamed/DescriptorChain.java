package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class DescriptorChain extends ClassUtils {
    public static HashMap attach(Class type, ProxyType value) {
        return propertyMap(type, value);
    }

    public static Map seal(HashMap map) {
        return toProperties(map);
    }
}
