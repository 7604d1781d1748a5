/*
 * Orders two Comparables with nulls first: identical references are equal, null ranks below
 * non-null, otherwise compareTo decides.
 */
package unnamed;

public abstract class NullSafeComparator {
    public static int compareNullable(Comparable comparable, Comparable other) {
        if (comparable == other) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (other == null) {
            return 1;
        }
        return comparable.compareTo(other);
    }

}
