/*
 * Immutable status record. The full constructor fills in the profile and network details; the
 * short one is for states that carry only a message.
 */
package unnamed;

/** A tunnel status the service publishes through TunnelManager. */
public final class StatusEvent {
    public final TunnelState state;
    public final String message;
    public final String profileName;
    public final String activeProfileId;
    public final String endpoint;
    public final String dnsServer;

    public StatusEvent(TunnelState state, String message, String profileName, String activeProfileId, String endpoint, String dnsServer) {
        this.state = state;
        this.message = message;
        this.profileName = profileName;
        this.activeProfileId = activeProfileId;
        this.endpoint = endpoint;
        this.dnsServer = dnsServer;
    }

    /**
     * Chains to the full constructor with profileName, activeProfileId, endpoint and dnsServer all
     * set to null.
     */
    public StatusEvent(TunnelState state, String message) {
        this(state, message, null, null, null, null);
    }
}
