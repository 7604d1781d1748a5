/*
 * Sizes hash maps ahead of time.
 */
package unnamed;

public abstract class Maps {
    /** The initial capacity of a hash map that holds size entries without growing. */
    public static int mapCapacity(int size) {
        if (size < 3) {
            return size + 1;
        }
        // Example: size 6 gives 6/0.75+1 = 9 and size 2 gives 3; from 2^30 up the result is
        // Integer.MAX_VALUE.
        return size < 1073741824 ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
