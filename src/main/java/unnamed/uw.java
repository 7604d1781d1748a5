package unnamed;

/** An HTTP/1 exchange codec: client, connection, source, header reader and the trailers read. */
public final class uw {
    public ft0 b;
    public a01 c;
    public LineSource d;
    public BitTree f;
    public Headers g;
    public boolean bodyComplete;
}
