/*
 * A value key naming one UDP flow by client address, target host and port, with equals and
 * hashCode consistent for use in hash maps.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.Objects;

/** A UDP flow of one association: the client's address and the target. */
public final class FlowKey {
    public final InetSocketAddress sender;
    public final String host;
    public final int port;

    public FlowKey(InetSocketAddress sender, String host, int port) {
        this.sender = sender;
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FlowKey)) {
            return false;
        }
        FlowKey key = (FlowKey) other;
        // sender and host must be non-null. host is compared as text, so a name and its resolved
        // address form different keys.
        return this.port == key.port && this.sender.equals(key.sender) && this.host.equals(key.host);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, so keys that are equal always have
        // equal hashes.
        return Objects.hash(this.sender, this.host, this.port);
    }
}
