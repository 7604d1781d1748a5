/*
 * Holds one process-wide registry, resolved lazily with double-checked locking on the class. The
 * first resolution looks up a static getEmptyRegistry method on
 * ExtensionRegistryHost.registryClass. It falls back to the locally built empty registry when that
 * class is null, the reflective call throws, or the call returns null. The result is cached in the
 * volatile globalInstance, so later calls skip the lock.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryLite {
    public static volatile ExtensionRegistryLite globalInstance;
    public static final ExtensionRegistryLite emptyRegistry;

    static {
        ExtensionRegistryLite registry = new ExtensionRegistryLite();
        Map map = Collections.EMPTY_MAP;
        emptyRegistry = registry;
    }

    // Resolves the empty registry reflectively once, falling back to the local empty instance.
    public static ExtensionRegistryLite getInstance() {
        ExtensionRegistryLite result;
        // The fast path reads the volatile field without locking; nothing in this class changes it
        // once it is set.
        ExtensionRegistryLite extensionRegistryLite = globalInstance;
        if (extensionRegistryLite != null) {
            return extensionRegistryLite;
        }
        synchronized (ExtensionRegistryLite.class) {
            // The field is re-read under the lock so that threads racing past the fast path all
            // receive the first stored instance.
            result = globalInstance;
            if (result == null) {
                Class cls = ExtensionRegistryHost.registryClass;
                if (cls != null) {
                    try {
                        result = (ExtensionRegistryLite) cls.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                    } catch (Exception e) {
                        result = null;
                    }
                }
                if (result == null) {
                    result = emptyRegistry;
                }
                globalInstance = result;
            }
        }
        return result;
    }
}
