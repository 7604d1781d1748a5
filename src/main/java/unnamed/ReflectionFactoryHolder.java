/*
 * Chooses a Kotlin ReflectionFactory once, at class initialization. It uses the full reflection
 * implementation when that class can be loaded, instantiated and cast; otherwise it uses the basic
 * ReflectionFactory. createKotlinClass wraps a Java class in a ClassReference.
 */
package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            Object object = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            if (object instanceof ReflectionFactory) {
                reflectionFactory = (ReflectionFactory) object;
            }
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException reflectionFactoryImpl) {
        }
        // A null here means the implementation class was missing, could not be instantiated, or
        // was not a ReflectionFactory; those load errors are swallowed above so this fallback
        // applies.
        if (reflectionFactory == null) {
            reflectionFactory = new ReflectionFactory();
        }
        factory = reflectionFactory;
    }

    public static ClassReference createKotlinClass(Class jClass) {
        // Dereferences factory only; the ClassReference built next does not receive it.
        factory.getClass();
        return new ClassReference(jClass);
    }

}
