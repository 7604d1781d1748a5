/*
 * Byte data backed directly by a byte array. size and byteAt read the array, and equals and
 * hashCode compare its contents.
 */
package unnamed;

import java.util.Arrays;

public final class LiteralByteData extends ByteData {
    /**
     * Held as given, not copied, so later changes to the array show through this object.
     */
    public final byte[] bytes;

    public LiteralByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte byteAt(int index) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return bytes[index];
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another LiteralByteData with the same bytes in the same order.
        return other instanceof LiteralByteData && Arrays.equals(bytes, ((LiteralByteData) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
