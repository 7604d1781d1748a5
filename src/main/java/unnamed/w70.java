package unnamed;

/** A response body source of an HTTP/1 exchange; K is set once closed. */
public abstract class w70 {
    public final uw codec;
    public boolean K;

    public w70(uw codec) {
        this.codec = codec;
    }

    public long n(sg sink, long byteCount) {
        return codec.d.read(sink, byteCount);
    }

    /** Marks the response body as fully read. */
    public final void h() {
        codec.bodyComplete = true;
    }

    public abstract void close();
}
