/*
 * Abstract byte sequence read by index; EMPTY is a shared instance of length zero.
 */
package unnamed;

/** Immutable bytes. */
public abstract class ByteData {
    public static final ByteData EMPTY = new LiteralByteData(new byte[0]);

    public abstract int size();

    public abstract byte byteAt(int index);
}
