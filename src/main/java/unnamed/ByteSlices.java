package unnamed;

public abstract class ByteSlices extends ByteArrays {
    public static byte[] copyRange(byte[] array, int from, int to) {
        return slice(array, from, to);
    }
}
