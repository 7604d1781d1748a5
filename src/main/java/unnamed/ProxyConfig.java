/*
 * Holds a parsed connection profile in immutable fields and compares profiles by value over the
 * twenty constructor fields. id, pool and entryTransport are set from profileId, routePool and
 * transport and are left out of equals and hashCode. copy builds a variant of an existing profile
 * and uses a bit mask to choose, field by field, between the old value and a new argument.
 */
package unnamed;

import java.util.Arrays;

/** A connection profile as parsed from a connection code. */
public final class ProxyConfig {
    public final String profileId;
    public final String profileName;
    public final Address entry;
    public final Address exit;
    public final String clientToken;
    public final String codeToken;
    public final String exitClientToken;
    public final String relayToken;
    public final String healthcheckUrl;
    public final String healthExpectedBodyContains;
    public final TransportHolder transport;
    public final String codeId;
    public final int ttlDays;
    public final String expiresAt;
    public final boolean trial;
    public final String nativeUdpHost;
    public final Integer nativeUdpPort;
    public final boolean nativeUdpEnabled;
    public final RoutePoolConfig routePool;
    public final boolean reverseOrientation;
    public final String id;
    public final RoutePoolConfig pool;
    public final TransportHolder entryTransport;

    public ProxyConfig(String profileId, String profileName, Address entry, Address exit, String clientToken, String codeToken, String exitClientToken, String relayToken, String healthcheckUrl, String healthExpectedBodyContains, TransportHolder transport, String codeId, int ttlDays, String expiresAt, boolean trial, String nativeUdpHost, Integer nativeUdpPort, boolean nativeUdpEnabled, RoutePoolConfig routePool, boolean reverseOrientation) {
        this.profileId = profileId;
        this.profileName = profileName;
        this.entry = entry;
        this.exit = exit;
        this.clientToken = clientToken;
        this.codeToken = codeToken;
        this.exitClientToken = exitClientToken;
        this.relayToken = relayToken;
        this.healthcheckUrl = healthcheckUrl;
        this.healthExpectedBodyContains = healthExpectedBodyContains;
        this.transport = transport;
        this.codeId = codeId;
        this.ttlDays = ttlDays;
        this.expiresAt = expiresAt;
        this.trial = trial;
        this.nativeUdpHost = nativeUdpHost;
        this.nativeUdpPort = nativeUdpPort;
        this.nativeUdpEnabled = nativeUdpEnabled;
        this.routePool = routePool;
        this.reverseOrientation = reverseOrientation;
        // These aliases hold the same references as profileId, routePool and transport, so both
        // names always show the same value.
        this.id = profileId;
        this.pool = routePool;
        this.entryTransport = transport;
    }

    public Address entryAddress() {
        return this.entry;
    }

    /**
     * A set bit i of mask keeps field i (in constructor order) from config; a clear bit takes the
     * argument for that field.
     */
    public static ProxyConfig copy(ProxyConfig config, Address entry, Address exit, String clientToken, String exitClientToken, String relayToken, String healthcheckUrl, String healthExpectedBodyContains, TransportHolder transport, String nativeUdpHost, Integer nativeUdpPort, boolean nativeUdpEnabled, boolean reverseOrientation, int mask) {
        // Bit positions follow constructor order, so 0x4 is entry and 0x80000 is
        // reverseOrientation. profileId, profileName, codeToken, codeId, ttlDays, expiresAt, trial
        // and routePool always come from config, so bits 0x1, 0x2, 0x20 and 0x800 to 0x4000 have
        // no effect. For example, mask 0x4 keeps config.entry and takes every other
        // mask-controlled field from the arguments. To change only exit, set all used bits except
        // 0x8, which gives 0xB87D4.
        return new ProxyConfig(
                config.profileId,
                config.profileName,
                (mask & 0x4) != 0 ? config.entry : entry,
                (mask & 0x8) != 0 ? config.exit : exit,
                (mask & 0x10) != 0 ? config.clientToken : clientToken,
                config.codeToken,
                (mask & 0x40) != 0 ? config.exitClientToken : exitClientToken,
                (mask & 0x80) != 0 ? config.relayToken : relayToken,
                (mask & 0x100) != 0 ? config.healthcheckUrl : healthcheckUrl,
                (mask & 0x200) != 0 ? config.healthExpectedBodyContains : healthExpectedBodyContains,
                (mask & 0x400) != 0 ? config.transport : transport,
                config.codeId,
                config.ttlDays,
                config.expiresAt,
                config.trial,
                (mask & 0x8000) != 0 ? config.nativeUdpHost : nativeUdpHost,
                (mask & 0x10000) != 0 ? config.nativeUdpPort : nativeUdpPort,
                (mask & 0x20000) != 0 ? config.nativeUdpEnabled : nativeUdpEnabled,
                config.routePool,
                (mask & 0x80000) != 0 ? config.reverseOrientation : reverseOrientation);
    }

    /**
     * Lists the twenty constructor fields in order, boxing ttlDays, trial, nativeUdpEnabled and
     * reverseOrientation, so equals and hashCode can compare them element by element.
     */
    private Object[] values() {
        return new Object[]{this.profileId, this.profileName, this.entry, this.exit, this.clientToken, this.codeToken, this.exitClientToken, this.relayToken, this.healthcheckUrl, this.healthExpectedBodyContains, this.transport, this.codeId, this.ttlDays, this.expiresAt, this.trial, this.nativeUdpHost, this.nativeUdpPort, this.nativeUdpEnabled, this.routePool, this.reverseOrientation};
    }

    @Override
    public boolean equals(Object other) {
        // Arrays.equals compares each field with equals and treats two nulls as equal, so profiles
        // whose tokens are both null still match.
        return this == other || (other instanceof ProxyConfig && Arrays.equals(values(), ((ProxyConfig) other).values()));
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal profiles always hash alike.
        return Arrays.hashCode(values());
    }
}
