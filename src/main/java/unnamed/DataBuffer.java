/*
 * Appends bytes through writeByte and writeUtf8 and consumes them from the front with
 * readByteArray. position is the read offset into everything written so far, and size is the count
 * still unread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growing byte buffer: bytes are written at the end and read from the front. */
public final class DataBuffer {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public int position;
    public long size;

    public final void writeByte(int value) {
        this.bytes.write(value);
        this.size++;
    }

    public final void writeUtf8(String text) {
        byte[] encoded = text.getBytes(StandardCharsets.UTF_8);
        this.bytes.write(encoded, 0, encoded.length);
        this.size += encoded.length;
    }

    public final byte[] readByteArray(long count) throws EOFException {
        // Asking for more than the unread count throws EOFException and consumes nothing.
        if (count > this.size) {
            throw new EOFException();
        }
        // ByteArrayOutputStream keeps bytes already read, so each read copies the whole stream and
        // position skips the consumed prefix.
        byte[] all = this.bytes.toByteArray();
        byte[] result = Arrays.copyOfRange(all, this.position, this.position + (int) count);
        this.position += (int) count;
        this.size -= count;
        return result;
    }
}
