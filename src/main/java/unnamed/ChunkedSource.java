package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class ChunkedSource extends w70 {
    public long bytesRemaining;
    public boolean hasMoreChunks;
    public final uw exchange;
    public final i90 trailers;

    public ChunkedSource(uw exchange, i90 trailers) {
        super(exchange);
        this.bytesRemaining = -1L;
        this.hasMoreChunks = true;
        this.exchange = exchange;
        this.trailers = trailers;
    }

    @Override
    public final void close() {
        if (this.K) {
            return;
        }
        if (this.hasMoreChunks) {
            byte[] ignored = yh1.a;
            TimeUnit.MILLISECONDS.getClass();
            boolean discarded = false;
            try {
                // Lets the IOException handler compile; the callee declares no checked exceptions.
                if (false) {
                    throw (IOException) null;
                }
                discarded = yh1.s(this, 100);
            } catch (IOException unused) {
            }
            if (!discarded) {
                ((a01) this.exchange.c).k();
                this.h();
            }
        }
        this.K = true;
    }

    @Override
    public final long n(sg sink, long byteCount) {
        sink.getClass();
        if (!this.K) {
            if (this.hasMoreChunks) {
                uw codec = this.exchange;
                LineSource source = (LineSource) codec.d;
                long remaining = this.bytesRemaining;
                if (remaining == 0 || remaining == -1) {
                    if (remaining != -1) {
                        source.readLineStrict(Long.MAX_VALUE);
                    }
                    try {
                        this.bytesRemaining = source.readHexadecimalUnsignedLong();
                        String extensions = StringUtils.trim(source.readLineStrict(Long.MAX_VALUE)).toString();
                        if (this.bytesRemaining < 0 || (extensions.length() > 0 && !StringUtils.startsWith(extensions, ";", false))) {
                            throw sneakyThrow(new ProtocolException("expected chunk size and optional extensions but was \"" + this.bytesRemaining + extensions + '\"'));
                        }
                    } catch (NumberFormatException e) {
                        throw sneakyThrow(new ProtocolException(e.getMessage()));
                    }
                    if (this.bytesRemaining == 0) {
                        this.hasMoreChunks = false;
                        codec.g = ((BitTree) codec.f).readHeaders();
                        ft0 client = (ft0) codec.b;
                        client.getClass();
                        og2 cookieJar = client.S;
                        Headers headers = (Headers) codec.g;
                        headers.getClass();
                        w80.b(cookieJar, this.trailers, headers);
                        this.h();
                    }
                    if (!this.hasMoreChunks) {
                        return -1L;
                    }
                }
                long read = super.n(sink, Math.min(byteCount, this.bytesRemaining));
                if (read != -1) {
                    this.bytesRemaining -= read;
                    return read;
                }
                ((a01) codec.c).k();
                ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                this.h();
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
