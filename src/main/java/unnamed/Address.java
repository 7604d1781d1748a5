/*
 * A value type for two endpoints, compared and hashed by all four fields.
 */
package unnamed;

import java.util.Objects;

/** A relay's control endpoint (host, port) and data endpoint (dataHost, dataPort). */
public final class Address {
    public final int port;
    public final int dataPort;
    public final String host;
    public final String dataHost;

    /**
     * Arguments run port, dataPort, host, dataHost, unlike the order toString prints, so swapped
     * ints or strings compile silently.
     */
    public Address(int port, int dataPort, String host, String dataHost) {
        this.port = port;
        this.dataPort = dataPort;
        this.host = host;
        this.dataHost = dataHost;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Address)) {
            return false;
        }
        Address address = (Address) other;
        // Calls equals on host and dataHost, so both must be non-null when an Address is compared.
        return this.port == address.port && this.dataPort == address.dataPort && this.host.equals(address.host) && this.dataHost.equals(address.dataHost);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal addresses give equal hashes.
        return Objects.hash(this.port, this.dataPort, this.host, this.dataHost);
    }

    @Override
    public String toString() {
        return "Address(host=" + this.host + ", port=" + this.port + ", dataHost=" + this.dataHost + ", dataPort=" + this.dataPort + ")";
    }
}
