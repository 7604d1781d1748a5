package unnamed;

import java.io.IOException;

import javax.net.SocketFactory;

/** The HTTP split ("h2-split") relay transport. */
public abstract class AllaLiaTransportFactory {
    /**
     * The HTTP split exchange with the front host is not part of this code base, so an h2-split
     * candidate fails here and the next candidate is tried.
     */
    public static Connection openHttpSplitTransport(String host, int port, TunnelSettings settings, String clientToken, FailureCallback protector, SocketFactory factory) throws IOException {
        throw new IOException("HTTP split transport is unavailable in this build: " + host + ":" + port);
    }
}
