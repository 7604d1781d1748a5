/*
 * Immutable facts about one underlying network: its handle, a socket factory, a description and
 * the cellular and metered flags. signature and key are both set to the description.
 */
package unnamed;

import android.net.Network;

import javax.net.SocketFactory;

/** The underlying (non-VPN) network the tunnel runs over, with its socket factory and signature. */
public final class ConnectionSpec {
    public final Network network;
    public final SocketFactory factory;
    public final String description;
    public final boolean cellular;
    public final boolean metered;
    public final String signature;
    public final String key;

    public ConnectionSpec(Network network, SocketFactory factory, String description, boolean cellular, boolean metered) {
        this.network = network;
        this.factory = factory;
        this.description = description;
        this.cellular = cellular;
        this.metered = metered;
        // Both fields take the description, so two specs with the same description have the same
        // signature and the same key.
        this.signature = description;
        this.key = description;
    }

    public boolean isCellular() {
        return this.cellular;
    }

    public String networkName() {
        return this.description;
    }

    /**
     * Returns the same factory object, the one given at construction, on every call.
     */
    public SocketFactory socketFactory() {
        return this.factory;
    }
}
