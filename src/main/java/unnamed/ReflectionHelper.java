/*
 * Walks a type's supertype graph depth-first, interfaces before the superclass, and collects the
 * types into a list the caller owns.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

public abstract class ReflectionHelper {
    public static final Annotation[] NO_ANNOTATIONS = new Annotation[0];

    public static Method[] declaredMethods(Class type) {
        return type.getDeclaredMethods();
    }

    /** Adds type and its supertypes to result, stopping at endBefore and Object. */
    public static void collectSupertypes(Class type, Class endBefore, List result) {
        // The contains check stops revisits when an interface is reachable through two paths, so
        // each type is added once. For example, if two interfaces both extend Runnable, Runnable
        // is added only the first time it is reached.
        if (type == null || type == endBefore || type == Object.class || result.contains(type)) {
            return;
        }
        result.add(type);
        for (Class superInterface : type.getInterfaces()) {
            collectSupertypes(superInterface, endBefore, result);
        }
        collectSupertypes(type.getSuperclass(), endBefore, result);
    }
}
