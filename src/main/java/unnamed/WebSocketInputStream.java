/*
 * An InputStream that reads WebSocket frames from a source stream and returns only their payload
 * bytes. Each read first drains the current payload buffer. When that buffer is empty, read parses
 * frame headers, unmasks payloads, skips ping, pong and empty data frames, and stores the next
 * non-empty payload. A close frame or the end of the source sets closed, after which reads return
 * -1. A truncated frame or an oversized length logs a warning and makes read return 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class WebSocketInputStream extends InputStream {
    /**
     * Once set, read returns -1 as soon as the buffered payload is used up.
     */
    public boolean closed;
    public final InputStream source;
    /**
     * Holds the last data frame's payload; position is the index of its next unread byte.
     */
    public byte[] buffer = new byte[0];
    public int position = 0;

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        b.getClass();
        // A zero-length request returns at once without touching the source.
        if (len == 0) {
            return 0;
        }
        while (true) {
            InputStream inputStream = this.source;
            if (this.position < this.buffer.length) {
                // At most what remains of the current payload is returned, even if len is larger.
                // Example: with 10 bytes left and len 4, 4 bytes are copied and position moves by
                // 4.
                int min = Math.min(len, this.buffer.length - this.position);
                System.arraycopy(this.buffer, this.position, b, off, min);
                this.position += min;
                return min;
            }
            if (this.closed) {
                return -1;
            }
            // Reads frames until one carries a non-empty data payload
            frameLoop:
            while (true) {
                // In the first header byte the low 4 bits are the opcode; in the second, the high
                // bit is the mask flag and the low 7 bits are the length. The FIN and RSV bits are
                // not read, so continuation frames are handled as standalone payloads.
                int header0 = inputStream.read();
                int header1 = inputStream.read();
                // A -1 from either header read means the source ended, which the else branch
                // treats as closed.
                if (header0 >= 0 && header1 >= 0) {
                    int opcode = header0 & 15;
                    boolean masked = (header1 & 128) != 0;
                    long payloadLength = header1 & 127;
                    // Length 126 means a 16-bit big-endian length follows; for example, bytes 0x01
                    // 0x00 give 256.
                    if (payloadLength == 126) {
                        byte[] extended = new byte[2];
                        int count;
                        // The loop keeps reading because a single read call may return fewer bytes
                        // than requested.
                        for (int n = 0; n < 2; n += count) {
                            count = inputStream.read(extended, n, 2 - n);
                            if (count < 0) {
                                Checks2.warn("Stream closed while reading 2 bytes.");
                                // A truncated frame returns 0 rather than -1 and leaves closed
                                // unset.
                                return 0;
                            }
                        }
                        payloadLength = ((extended[0] & 255) << 8) | (extended[1] & 255);
                    } else if (payloadLength == 127) {
                        byte[] extended = new byte[8];
                        int count;
                        for (int n = 0; n < 8; n += count) {
                            count = inputStream.read(extended, n, 8 - n);
                            if (count < 0) {
                                Checks2.warn("Stream closed while reading 8 bytes.");
                                return 0;
                            }
                        }
                        // Length 127 means a 64-bit big-endian length follows; a value with the
                        // top bit set is negative and fails the range check below.
                        payloadLength = ByteBuffer.wrap(extended).getLong();
                    }
                    // Only lengths that fit in an int are accepted, because the payload is held in
                    // one byte array.
                    if (payloadLength >= 0 && payloadLength <= 2147483647L) {
                        byte[] mask = null;
                        if (masked) {
                            byte[] maskKey = new byte[4];
                            int count;
                            for (int n = 0; n < 4; n += count) {
                                count = inputStream.read(maskKey, n, 4 - n);
                                if (count < 0) {
                                    Checks2.warn("Stream closed while reading 4 bytes.");
                                    return 0;
                                }
                            }
                            mask = maskKey;
                        }
                        int size = (int) payloadLength;
                        // The buffer starts at no more than 65536 bytes and grows as data arrives,
                        // so a large declared length is not allocated in full up front.
                        byte[] payload = new byte[Math.min(size, 65536)];
                        int count;
                        for (int n = 0; n < size; n += count) {
                            if (n == payload.length) {
                                // Growth doubles the filled size, capped at size. Example: for
                                // size 200000 the buffer goes 65536, then 131072, then 200000.
                                payload = Arrays.copyOf(payload, (int) Math.min((long) size, (long) n * 2));
                            }
                            count = inputStream.read(payload, n, payload.length - n);
                            if (count < 0) {
                                Checks2.warnBytes(size, " bytes.", "Stream closed while reading ");
                                return 0;
                            }
                        }
                        if (mask != null) {
                            for (int k = 0; k < size; k++) {
                                // Each byte is XORed with the mask key byte at index k mod 4.
                                payload[k] = (byte) (payload[k] ^ mask[k % 4]);
                            }
                        }
                        switch (opcode) {
                            case 8:
                                // close frame
                                this.closed = true;
                                return -1;
                            case 9:
                            case 10:
                                // ping and pong frames are skipped
                                continue;
                            default:
                                // Any opcode other than 8, 9 or 10 lands here. An empty payload is
                                // stored, but without the break the frame loop continues and reads
                                // the next frame.
                                this.buffer = payload;
                                this.position = 0;
                                if (size != 0) {
                                    // Leaving the frame loop returns to the outer loop, which then
                                    // copies from the new buffer.
                                    break frameLoop;
                                }
                        }
                    } else {
                        Checks2.warn("WS payload is too large.");
                        return 0;
                    }
                } else {
                    // The source ending before a full header arrives is treated like a close
                    // frame.
                    this.closed = true;
                    return -1;
                }
            }
        }
    }

    @Override
    public final int read() throws IOException {
        byte[] single = new byte[1];
        // Only a negative result maps to -1; otherwise the byte is returned as a value from 0 to
        // 255.
        if (read(single, 0, 1) < 0) {
            return -1;
        }
        return single[0] & 255;
    }

    public WebSocketInputStream(InputStream inputStream) {
        // getClass throws NullPointerException when the source is null.
        inputStream.getClass();
        this.source = inputStream;
    }
}
