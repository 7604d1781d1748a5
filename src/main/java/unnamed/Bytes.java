/*
 * Static array helpers: a resizable list copy of an object array, a boxed list of bytes, and a
 * linear search of a char array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Array helpers; the list helpers of ListOps are reachable under this name too. */
public abstract class Bytes extends ListOps {
    public static List toList(Object[] array) {
        // Wrapping Arrays.asList in an ArrayList makes the result resizable and detached from the
        // array.
        return new ArrayList(Arrays.asList(array));
    }

    public static List asList(byte[] array) {
        // Pre-sized to the array length, so adding the boxed bytes never grows it.
        ArrayList list = new ArrayList(array.length);
        for (byte b : array) {
            list.add(b);
        }
        return list;
    }

    public static boolean contains(char[] array, char c) {
        for (char element : array) {
            if (element == c) {
                return true;
            }
        }
        return false;
    }
}
