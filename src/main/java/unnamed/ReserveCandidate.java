/*
 * Describes a reserve route to the entry relay by tying a profile variant to its ByeDPI arguments,
 * its origin and its region. getKind reads the desync mode through the profile's transport
 * settings.
 */
package unnamed;

import java.util.List;

/** One way to reach the entry relay: a profile variant, its ByeDPI arguments and where it came from. */
public final class ReserveCandidate {
    public final String id;
    public final ProxyConfig config;
    public final ProxyConfig profile;
    public final List byeDpiArgs;
    public final String source;
    public final String endpointId;
    public final String regionId;
    public final String regionName;

    public ReserveCandidate(String id, ProxyConfig config, List byeDpiArgs, String source, String endpointId, String regionId, String regionName) {
        this.id = id;
        this.config = config;
        // profile aliases config, so both fields always refer to the same ProxyConfig.
        this.profile = config;
        this.byeDpiArgs = byeDpiArgs;
        this.source = source;
        this.endpointId = endpointId;
        this.regionId = regionId;
        this.regionName = regionName;
    }

    /** The set bits of mask mark the arguments left out; each of those is null. */
    public ReserveCandidate(String id, ProxyConfig config, List byeDpiArgs, String source, String endpointId, String regionId, String regionName, int mask) {
        this(id, config, byeDpiArgs, source, endpointId, regionId, regionName);
    }

    public String getId() {
        return this.id;
    }

    public String getSource() {
        return this.source;
    }

    /** The desync mode the candidate connects with ("off", "auto" or "byedpi"). */
    public String getKind() {
        // Throws NullPointerException if the config, transport, settings or bypass is null.
        return this.config.transport.settings.bypass.mode;
    }
}
