/*
 * Collects every byte from the connection's input stream and decodes them once at the end; call
 * blocks until the stream reports end of input.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Reads a MUX stream to its end as UTF-8 text. */
public final class ReadTask implements Callable<String> {
    private final Connection stream;

    public ReadTask(Connection stream) {
        this.stream = stream;
    }

    @Override
    public String call() throws Exception {
        InputStream input = stream.input;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Decoding only after the loop keeps a multibyte UTF-8 character intact when it is split
        // across two 4096-byte reads.
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), Charsets.UTF_8);
    }
}
