/*
 * Streams an HTTP/1.1 chunked response body from the codec's line source, one chunk at a time.
 * read parses each hex size line and hands out at most that many bytes. On the zero-size final
 * chunk it reads the trailers, passes them to the client's cookie jar and marks the body complete.
 * close drains any unread chunks, or stops the connection from taking new exchanges when draining
 * fails.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.HttpUrl;
import okio.Buffer;

public final class ChunkedSource extends AbstractSource {
    /**
     * -1 before the first size line is read; 0 once the current chunk's data is used up, meaning a
     * line break and a new size line come next.
     */
    public long bytesRemaining;
    public boolean hasMoreChunks;
    public final Http1ExchangeCodec exchange;
    public final HttpUrl url;

    public ChunkedSource(Http1ExchangeCodec exchange, HttpUrl url) {
        super(exchange);
        this.bytesRemaining = -1L;
        this.hasMoreChunks = true;
        this.exchange = exchange;
        this.url = url;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (this.hasMoreChunks) {
            boolean discarded = false;
            try {
                // Lets the IOException handler compile; the callee declares no checked exceptions.
                if (false) {
                    throw (IOException) null;
                }
                discarded = HttpUtil.discard(this, 100);
            } catch (IOException unused) {
            }
            // Unread chunk data left on the connection would be read as the start of the next
            // exchange, so a failed drain retires the connection instead.
            if (!discarded) {
                this.exchange.connection.noNewExchanges();
                this.responseBodyComplete();
            }
        }
        this.closed = true;
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        sink.getClass();
        if (!this.closed) {
            if (this.hasMoreChunks) {
                Http1ExchangeCodec codec = this.exchange;
                LineSource source = codec.source;
                long remaining = this.bytesRemaining;
                if (remaining == 0 || remaining == -1) {
                    // A finished chunk is followed by a line break before the next size line;
                    // before the first chunk there is none to skip.
                    if (remaining != -1) {
                        source.readLineStrict(Long.MAX_VALUE);
                    }
                    try {
                        this.bytesRemaining = source.readHexadecimalUnsignedLong();
                        String extensions = StringUtils.trim(source.readLineStrict(Long.MAX_VALUE)).toString();
                        // Accepts a hex size followed by nothing or by ';' extensions: "1a;x=y"
                        // leaves 26 bytes to read, while "1a x" leaves "x" after trimming and
                        // fails.
                        if (this.bytesRemaining < 0 || (extensions.length() > 0 && !StringUtils.startsWith(extensions, ";", false))) {
                            throw sneakyThrow(new ProtocolException("expected chunk size and optional extensions but was \"" + this.bytesRemaining + extensions + '\"'));
                        }
                    } catch (NumberFormatException e) {
                        throw sneakyThrow(new ProtocolException(e.getMessage()));
                    }
                    if (this.bytesRemaining == 0) {
                        this.hasMoreChunks = false;
                        codec.trailers = codec.headersReader.readHeaders();
                        HttpClient client = codec.client;
                        client.getClass();
                        CookieJar cookieJar = client.cookieJar;
                        Headers headers = codec.trailers;
                        headers.getClass();
                        HttpHeaders.receiveHeaders(cookieJar, this.url, headers);
                        this.responseBodyComplete();
                    }
                    if (!this.hasMoreChunks) {
                        return -1L;
                    }
                }
                // Caps the read at the chunk's remaining bytes, so the next size line is never
                // copied into the body.
                long read = super.read(sink, Math.min(byteCount, this.bytesRemaining));
                if (read != -1) {
                    this.bytesRemaining -= read;
                    return read;
                }
                // End of stream inside a chunk means a truncated body; the connection is barred
                // from new exchanges because its place in the stream is lost.
                codec.connection.noNewExchanges();
                ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                this.responseBodyComplete();
                throw sneakyThrow(protocolException);
            }
            return -1L;
        }
        Checks2.fail("closed");
        return 0L;
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
