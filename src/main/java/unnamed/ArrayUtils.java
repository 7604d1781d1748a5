/*
 * Arrays.asList returns a fixed-size list backed by the array: sets write through, and add or
 * remove throw.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    public static List toList(Object[] array) {
        return Arrays.asList(array);
    }
}
