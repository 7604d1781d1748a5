/*
 * Base for the body sources of one HTTP/1 exchange; each source reads from and reports completion
 * to the codec that it shares.
 */
package unnamed;

import okio.Buffer;

/** A response body source of an HTTP/1 exchange; closed tells whether it has been closed. */
public abstract class AbstractSource {
    public final Http1ExchangeCodec codec;
    public boolean closed;

    public AbstractSource(Http1ExchangeCodec codec) {
        this.codec = codec;
    }

    public long read(Buffer sink, long byteCount) {
        // Reads straight from the codec's source, so every source of this codec draws from the
        // same connection stream.
        return codec.source.read(sink, byteCount);
    }

    /** Marks the response body as fully read. */
    public final void responseBodyComplete() {
        // Sets the flag on the shared codec, not on this source, so the whole exchange sees the
        // body as finished.
        codec.bodyComplete = true;
    }

    public abstract void close();
}
