/*
 * Value holding one route endpoint in final fields: its id and priority, entry and exit addresses,
 * three tokens, a health-check URL with expected body text, a transport, the native UDP host, port
 * and switch, and an orientation flag. equals and toString cover all fourteen fields, and hashCode
 * covers the transport through its settings.
 */
package unnamed;

public final class RoutePoolEndpoint {
    public final Address entry;
    public final Address exit;
    public final String healthExpectedBodyContains;
    public final String healthcheckUrl;
    public final String id;
    public final boolean nativeUdpEnabled;
    /**
     * Treated as nullable, like entryNativeUdpHost, exitClientToken and relayToken: these four are
     * compared with Equality.areEqual and hash to 0 when null.
     */
    public final Integer entryNativeUdpPort;
    public final String entryNativeUdpHost;
    public final String clientToken;
    public final String exitClientToken;
    public final String relayToken;
    public final int priority;
    public final boolean reverseOrientation;
    public final TransportHolder transport;

    /**
     * No argument is checked; id, entry, exit, clientToken, healthcheckUrl,
     * healthExpectedBodyContains and transport are dereferenced directly by equals, so they must
     * not be null.
     */
    public RoutePoolEndpoint(String id, int priority, Address entry, Address exit, String clientToken, String exitClientToken, String relayToken, String healthcheckUrl, String healthExpectedBodyContains, TransportHolder transport, String entryNativeUdpHost, Integer entryNativeUdpPort, boolean nativeUdpEnabled, boolean reverseOrientation) {
        this.id = id;
        this.priority = priority;
        this.entry = entry;
        this.exit = exit;
        this.clientToken = clientToken;
        this.exitClientToken = exitClientToken;
        this.relayToken = relayToken;
        this.healthcheckUrl = healthcheckUrl;
        this.healthExpectedBodyContains = healthExpectedBodyContains;
        this.transport = transport;
        this.entryNativeUdpHost = entryNativeUdpHost;
        this.entryNativeUdpPort = entryNativeUdpPort;
        this.nativeUdpEnabled = nativeUdpEnabled;
        this.reverseOrientation = reverseOrientation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoutePoolEndpoint)) {
            return false;
        }
        RoutePoolEndpoint routePoolEndpoint = (RoutePoolEndpoint) other;
        // Checks run left to right and stop at the first mismatch; int and boolean fields compare
        // by value, the rest by equals.
        return this.id.equals(routePoolEndpoint.id) && this.priority == routePoolEndpoint.priority && this.entry.equals(routePoolEndpoint.entry) && this.exit.equals(routePoolEndpoint.exit) && this.clientToken.equals(routePoolEndpoint.clientToken) && Equality.areEqual(this.exitClientToken, routePoolEndpoint.exitClientToken) && Equality.areEqual(this.relayToken, routePoolEndpoint.relayToken) && this.healthcheckUrl.equals(routePoolEndpoint.healthcheckUrl) && this.healthExpectedBodyContains.equals(routePoolEndpoint.healthExpectedBodyContains) && this.transport.equals(routePoolEndpoint.transport) && Equality.areEqual(this.entryNativeUdpHost, routePoolEndpoint.entryNativeUdpHost) && Equality.areEqual(this.entryNativeUdpPort, routePoolEndpoint.entryNativeUdpPort) && this.nativeUdpEnabled == routePoolEndpoint.nativeUdpEnabled && this.reverseOrientation == routePoolEndpoint.reverseOrientation;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as hash = (hash + fieldHash) * 31, with the last flag added
        // unmultiplied and int overflow wrapping; for an id hash of 1 and priority 2 this gives
        // 31, then (2 + 31) * 31 = 1023.
        int idHash = this.id.hashCode() * 31;
        int priorityHash = (Integer.hashCode(this.priority) + idHash) * 31;
        int entryHash = (this.entry.hashCode() + priorityHash) * 31;
        int exitHash = (this.exit.hashCode() + entryHash) * 31;
        int clientTokenHash = LogMessages.g(this.clientToken, exitHash, 31);
        String exitClientToken = this.exitClientToken;
        int exitClientTokenHash = (clientTokenHash + (exitClientToken == null ? 0 : exitClientToken.hashCode())) * 31;
        String relayToken = this.relayToken;
        int relayTokenHash = (exitClientTokenHash + (relayToken == null ? 0 : relayToken.hashCode())) * 31;
        int healthcheckUrlHash = LogMessages.g(this.healthcheckUrl, relayTokenHash, 31);
        int expectedBodyHash = LogMessages.g(this.healthExpectedBodyContains, healthcheckUrlHash, 31);
        // Only transport.settings enters the hash while equals compares whole transports, so equal
        // transports must have equal settings hashes to keep the equals and hashCode contract.
        int transportHash = (this.transport.settings.hashCode() + expectedBodyHash) * 31;
        String entryNativeUdpHost = this.entryNativeUdpHost;
        int hostHash = (transportHash + (entryNativeUdpHost != null ? entryNativeUdpHost.hashCode() : 0)) * 31;
        int portHash = ((this.entryNativeUdpPort != null ? this.entryNativeUdpPort.hashCode() : 0) + hostHash) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        int nativeUdpHash = (Boolean.hashCode(this.nativeUdpEnabled) + portHash) * 31;
        return Boolean.hashCode(this.reverseOrientation) + nativeUdpHash;
    }

    @Override
    public final String toString() {
        // LogMessages.s starts the builder with the id and priority parts; the rest is appended
        // field by field in constructor order.
        StringBuilder sb = LogMessages.s("RoutePoolEndpoint(id=", this.id, ", priority=", this.priority, ", entry=");
        sb.append(this.entry);
        sb.append(", exit=");
        sb.append(this.exit);
        sb.append(", clientToken=");
        sb.append(this.clientToken);
        sb.append(", exitClientToken=");
        sb.append(this.exitClientToken);
        sb.append(", relayToken=");
        sb.append(this.relayToken);
        sb.append(", healthcheckUrl=");
        sb.append(this.healthcheckUrl);
        sb.append(", healthExpectedBodyContains=");
        sb.append(this.healthExpectedBodyContains);
        sb.append(", transport=");
        sb.append(this.transport);
        sb.append(", entryNativeUdpHost=");
        sb.append(this.entryNativeUdpHost);
        sb.append(", entryNativeUdpPort=");
        sb.append(this.entryNativeUdpPort);
        sb.append(", nativeUdpEnabled=");
        sb.append(this.nativeUdpEnabled);
        sb.append(", reverseOrientation=");
        sb.append(this.reverseOrientation);
        sb.append(")");
        return sb.toString();
    }
}
