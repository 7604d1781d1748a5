/*
 * An immutable value holding a pool id, a default region id and a region list. equals, hashCode
 * and toString are all built from these three fields.
 */
package unnamed;

public final class RoutePoolConfig {
    public final MutableList regions;
    public final String defaultRegionId;
    public final String id;

    public RoutePoolConfig(String id, String defaultRegionId, MutableList regions) {
        // Calling getClass throws NullPointerException when defaultRegionId is null; id and
        // regions are not checked here.
        defaultRegionId.getClass();
        this.id = id;
        this.defaultRegionId = defaultRegionId;
        this.regions = regions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RoutePoolConfig) {
                RoutePoolConfig routePoolConfig = (RoutePoolConfig) obj;
                // defaultRegionId is compared through Equality.areEqual, while id and regions call
                // equals directly on this object's fields.
                if (this.id.equals(routePoolConfig.id) && Equality.areEqual(this.defaultRegionId, routePoolConfig.defaultRegionId) && this.regions.equals(routePoolConfig.regions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id hash times 31 is folded with defaultRegionId through Errors2.hashWith, and then
        // the regions hash is added, so all three fields feed the hash as they feed equals.
        return Errors2.hashWith(this.defaultRegionId, this.id.hashCode() * 31, 31) + this.regions.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text of the form RoutePoolConfig(id=…, defaultRegionId=…, regions=…).
        return Errors2.concat("RoutePoolConfig(id=", this.id, ", defaultRegionId=", this.defaultRegionId, ", regions=").append(this.regions).append(")").toString();
    }
}
