/*
 * Groups a version number, a byte array and a compressed flag in final fields. The array is kept
 * as passed, not copied.
 */
package unnamed;

public final class EncodedPayload {
    public final int version;
    public final byte[] data;
    public final boolean compressed;

    public EncodedPayload(int version, byte[] data, boolean compressed) {
        this.version = version;
        this.data = data;
        this.compressed = compressed;
    }
}
