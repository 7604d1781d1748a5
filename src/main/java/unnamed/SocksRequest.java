/*
 * Immutable result of Socks5Server.readSocksRequest; SwitchRunnable.serveClient branches on
 * command and routes CONNECT by host and port.
 */
package unnamed;

/** A SOCKS5 request: command (1 CONNECT, 3 UDP ASSOCIATE) and target. */
public final class SocksRequest {
    public final String host;
    public final int command;
    public final int port;

    public SocksRequest(String host, int command, int port) {
        this.host = host;
        this.command = command;
        this.port = port;
    }
}
