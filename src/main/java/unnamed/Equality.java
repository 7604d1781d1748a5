/*
 * Static helpers for null-tolerant equality, null-first comparison and the failure raised when a
 * late-initialized property is read before it is set.
 */
package unnamed;

import java.util.Objects;

public abstract class Equality {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Nulls come first. */
    public static int compareValues(Comparable first, Comparable second) {
        // The same reference, including both null, counts as equal before either side is
        // dereferenced. So (null, "a") gives -1 and ("a", null) gives 1.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /** Thrown when a late-initialized property is read before it was set. */
    public static void fail(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
