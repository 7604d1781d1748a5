/*
 * Mutable state holder for one HTTP/1 exchange. All fields are public and are set and read
 * directly by the code that drives it.
 */
package unnamed;

/** An HTTP/1 exchange codec: client, connection, source, header reader and the trailers read. */
public final class Http1ExchangeCodec {
    public HttpClient client;
    public HttpConnection connection;
    public LineSource source;
    public BitTree headersReader;
    public Headers trailers;
    public boolean bodyComplete;
}
