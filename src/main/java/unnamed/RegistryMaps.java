/*
 * A snapshot of an owner's four maps. Each map is copied into a new HashMap at construction, so
 * later additions to the owner's maps are not seen here, while keys and values stay shared.
 */
package unnamed;

import java.util.HashMap;

public final class RegistryMaps {
    public final HashMap firstMap;
    public final HashMap fourthMap;
    public final HashMap secondMap;
    public final HashMap thirdMap;

    public RegistryMaps(RegistryOwner owner) {
        this.firstMap = new HashMap(owner.firstMap);
        this.secondMap = new HashMap(owner.secondMap);
        this.thirdMap = new HashMap(owner.thirdMap);
        this.fourthMap = new HashMap(owner.fourthMap);
    }
}
