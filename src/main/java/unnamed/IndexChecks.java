/*
 * Thin wrappers over the Objects index checks. checkIndex returns index when 0 <= index < size and
 * otherwise throws IndexOutOfBoundsException.
 */
package unnamed;

import java.util.Objects;

public abstract class IndexChecks {
    public static int checkIndex(int index, int size) {
        return Objects.checkIndex(index, size);
    }

    public static void checkRange(int fromIndex, int toIndex, int size) {
        Objects.checkFromToIndex(fromIndex, toIndex, size);
    }
}
