/*
 * Static helpers: slice copies part of a byte array, and nonNullList collects the non-null
 * elements of an array in their order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ByteArrays {
    /** Bytes from (inclusive) to to (exclusive); a range outside the array throws. */
    public static byte[] slice(byte[] array, int from, int to) {
        // Only the upper bound gets this message; a negative from, or from greater than to, is
        // left for Arrays.copyOfRange to reject. For example, slice of [1,2,3] from 1 to 3 gives
        // [2,3].
        if (to > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, from, to);
    }

    public static ArrayList nonNullList(Object[] elements) {
        ArrayList list = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }
}
