/*
 * Holds one immutable snapshot of everything the screens show: the key's identity and messages,
 * the connection status, endpoint and network details, and two flags. copyOf builds the next
 * snapshot from a previous one, choosing field by field with a bitmask.
 */
package unnamed;

/** The state the home, import and settings screens render. */
public final class TunnelUiState {
    public final String accessKey;
    public final String type;
    public final String description;
    public final UiStatus status;
    public final String revokeMessage;
    public final String notice;
    public final String endpoint;
    public final String dnsServer;
    public final String detail;
    public final String serverName;
    public final String location;
    public final String externalIp;
    public final boolean alert;
    public final boolean warning;
    public final String exitIp;

    public TunnelUiState(String accessKey, String type, String description, UiStatus status, String revokeMessage, String notice, String endpoint, String dnsServer, String detail, String serverName, String location, String externalIp, boolean alert, boolean warning, String exitIp) {
        this.accessKey = accessKey;
        this.type = type;
        this.description = description;
        this.status = status;
        this.revokeMessage = revokeMessage;
        this.notice = notice;
        this.endpoint = endpoint;
        this.dnsServer = dnsServer;
        this.detail = detail;
        this.serverName = serverName;
        this.location = location;
        this.externalIp = externalIp;
        this.alert = alert;
        this.warning = warning;
        this.exitIp = exitIp;
    }

    /**
     * A set bit i of mask keeps field i (in constructor order) from state; a clear bit takes the
     * argument for that field.
     */
    public static TunnelUiState copyOf(TunnelUiState state, UiStatus status, String endpoint, String dnsServer, String detail, String serverName, String location, String externalIp, boolean alert, boolean warning, String exitIp, int mask) {
        // Only status and fields 6 to 14 can change. accessKey, type, description, revokeMessage
        // and notice are always copied, whatever the mask. Example: mask 0x7FF7 sets every bit
        // except 0x8, so only status takes the argument, while mask 0x7FFF gives a field-for-field
        // copy. Arguments for kept fields are ignored.
        return new TunnelUiState(
                state.accessKey,
                state.type,
                state.description,
                (mask & 0x8) != 0 ? state.status : status,
                state.revokeMessage,
                state.notice,
                (mask & 0x40) != 0 ? state.endpoint : endpoint,
                (mask & 0x80) != 0 ? state.dnsServer : dnsServer,
                (mask & 0x100) != 0 ? state.detail : detail,
                (mask & 0x200) != 0 ? state.serverName : serverName,
                (mask & 0x400) != 0 ? state.location : location,
                (mask & 0x800) != 0 ? state.externalIp : externalIp,
                (mask & 0x1000) != 0 ? state.alert : alert,
                (mask & 0x2000) != 0 ? state.warning : warning,
                (mask & 0x4000) != 0 ? state.exitIp : exitIp);
    }
}
