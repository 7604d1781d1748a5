/*
 * Immutable holder built by Socks5Server.parseAddress; Socks5UdpAssociation keys its flows by host
 * and port and sends payload on that flow.
 */
package unnamed;

/** The target address of a SOCKS5 UDP datagram and the payload after its header. */
public final class SocksAddress {
    public final String host;
    public final int port;
    public final byte[] payload;

    public SocksAddress(String host, int port, byte[] payload) {
        this.host = host;
        this.port = port;
        this.payload = payload;
    }
}
