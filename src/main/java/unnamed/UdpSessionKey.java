/*
 * Serves as a value key for shared UDP relays: two keys match when host, secret, port and session
 * id all match.
 */
package unnamed;

import java.util.Objects;

/** Identifies a shared native UDP relay: relay address, relay secret and session. */
public final class UdpSessionKey {
    public final String host;
    public final String secret;
    public final int port;
    public final String sessionId;

    public UdpSessionKey(String host, String secret, int port, String sessionId) {
        this.host = host;
        this.secret = secret;
        this.port = port;
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UdpSessionKey)) {
            return false;
        }
        UdpSessionKey key = (UdpSessionKey) other;
        // Null strings are allowed and match only null. hashCode uses the same four fields, so map
        // lookups stay consistent with equals.
        return this.port == key.port && Objects.equals(this.host, key.host) && Objects.equals(this.secret, key.secret) && Objects.equals(this.sessionId, key.sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.host, this.secret, this.port, this.sessionId);
    }
}
