/*
 * Reading contract for an HTTP/1 stream: bounded line reads, hexadecimal numbers and bulk reads
 * into an okio Buffer.
 */
package unnamed;

import okio.Buffer;

/** A buffered source of an HTTP/1 stream. */
public interface LineSource {
    /** The next line without its line end; limit bounds its length. */
    String readLineStrict(long limit);

    /**
     * Reads an unsigned hexadecimal number from the stream.
     */
    long readHexadecimalUnsignedLong();

    /** Reads up to byteCount bytes into sink; -1 at the end. */
    long read(Buffer sink, long byteCount);
}
