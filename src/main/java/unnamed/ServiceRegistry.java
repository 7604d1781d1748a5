/*
 * Process-wide singleton that maps each class to one lazily made instance. computeIfAbsent ensures
 * concurrent first requests for a class create at most one instance. A failed creation stores
 * nothing and surfaces as IllegalStateException, so a later request tries again.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's component registry: one instance per component class, made on first request with
 * its no-argument constructor.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final ConcurrentHashMap<Class, Object> components = new ConcurrentHashMap<>();

    public static ServiceRegistry instance() {
        return INSTANCE;
    }

    public Object getInstance(Class type) {
        return components.computeIfAbsent(type, ServiceRegistry::create);
    }

    private static Object create(Class type) {
        try {
            // A missing or inaccessible no-argument constructor, or one that throws, ends in the
            // IllegalStateException below.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create component " + type.getName(), e);
        }
    }
}
