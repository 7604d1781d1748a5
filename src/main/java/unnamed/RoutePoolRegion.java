/*
 * Value type for a named region of route endpoints, compared by id, name and endpoint list. equals
 * and hashCode use the same three fields, so equal regions always hash alike.
 */
package unnamed;

import java.util.List;

public final class RoutePoolRegion {
    public final String id;
    public final String name;
    /** Sorted by priority, lowest first. */
    public final List endpoints;

    public RoutePoolRegion(String id, String name, List endpoints) {
        this.id = id;
        this.name = name;
        this.endpoints = endpoints;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoutePoolRegion)) {
            return false;
        }
        RoutePoolRegion region = (RoutePoolRegion) other;
        // id, name and endpoints must be non-null, because equals and hashCode call methods on
        // them.
        return this.id.equals(region.id) && this.name.equals(region.name) && this.endpoints.equals(region.endpoints);
    }

    @Override
    public int hashCode() {
        // Computed as (h(id) * 31 + h(name)) * 31 + h(endpoints), with int overflow wrapping
        // around; for example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        return (this.id.hashCode() * 31 + this.name.hashCode()) * 31 + this.endpoints.hashCode();
    }

    @Override
    public String toString() {
        return "RoutePoolRegion(id=" + this.id + ", name=" + this.name + ", endpoints=" + this.endpoints + ")";
    }
}
