/*
 * A value object pairing a proxy config with its candidate id, its priority, an optional
 * byeDpiArgs list and the endpoint and region it came from. Every field is final and stored as
 * given, and the list is not copied, so changes made to it elsewhere show through here.
 */
package unnamed;

import java.util.List;

/** One endpoint of a remote config, as a strategy candidate; byeDpiArgs is null when none given. */
public final class EndpointCandidate {
    public final String id;
    public final int priority;
    public final ProxyConfig config;
    public final List byeDpiArgs;
    public final String endpointId;
    public final String regionId;
    public final String regionName;

    public EndpointCandidate(String id, int priority, ProxyConfig config, List byeDpiArgs, String endpointId, String regionId, String regionName) {
        this.id = id;
        this.priority = priority;
        this.config = config;
        this.byeDpiArgs = byeDpiArgs;
        this.endpointId = endpointId;
        this.regionId = regionId;
        this.regionName = regionName;
    }
}
