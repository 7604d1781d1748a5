/*
 * Wraps an output stream so that every write goes out as its own masked frame, with a fresh
 * SecureRandom mask each time.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

public final class MaskingOutputStream extends OutputStream {
    public final OutputStream out;
    public final SecureRandom random;

    public MaskingOutputStream(OutputStream outputStream) {
        super();
        this.out = outputStream;
        this.random = new SecureRandom();
    }

    @Override
    public final void flush() throws IOException {
        this.out.flush();
    }

    // Each write becomes one frame: length, 4-byte random mask, masked payload
    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        buffer.getClass();
        // A zero or negative count writes nothing, not even a header.
        if (count > 0) {
            byte[] chunk = ByteArrays.slice(buffer, offset, count + offset);
            byte[] mask = new byte[4];
            this.random.nextBytes(mask);
            int length = chunk.length;
            byte[] masked = new byte[length];
            int chunkLength = chunk.length;
            int index = 0;
            while (index < chunkLength) {
                // The mask repeats every four bytes, so byte 5 is XORed with mask[1]; applying the
                // same mask again restores the payload.
                masked[index] = (byte) (mask[index % 4] ^ chunk[index]);
                index++;
            }
            // Locking on the wrapped stream keeps the header, mask and payload of concurrent
            // writes from interleaving, and each frame is flushed at once.
            synchronized (this.out) {
                this.out.write(TransportFactory.encodeFrameHeader(length));
                this.out.write(mask);
                this.out.write(masked);
                this.out.flush();
            }
        }
    }

    @Override
    public final void write(int b) throws IOException {
        // The cast keeps only the low eight bits of b.
        write(new byte[]{(byte) b}, 0, 1);
    }
}
