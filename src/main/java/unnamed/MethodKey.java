/*
 * Equality key for methods, so one method declared or overridden in several classes maps to a
 * single key.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Arrays;

/** A method's name and parameter types, equal across the classes that declare it. */
public final class MethodKey {
    public final String name;
    public final Class<?>[] parameterTypes;

    public MethodKey(Method method) {
        this.name = method.getName();
        // Holds the array returned by getParameterTypes.
        this.parameterTypes = method.getParameterTypes();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MethodKey && name.equals(((MethodKey) other).name)
                && Arrays.equals(parameterTypes, ((MethodKey) other).parameterTypes);
    }

    @Override
    public int hashCode() {
        // The name's hash XOR the parameter count, so equal keys always hash alike; overloads with
        // the same count collide, and equals tells them apart.
        return name.hashCode() ^ parameterTypes.length;
    }
}
