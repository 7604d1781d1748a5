/*
 * Wraps a per-property map from config feature to an explicit on or off setting.
 */
package unnamed;

import java.util.Map;

/** A property's format: features it switches on (TRUE) or off (FALSE). */
public final class FormatOverrides {
    public final Map<ConfigFeature, Boolean> features;

    public FormatOverrides(Map<ConfigFeature, Boolean> features) {
        this.features = features;
    }

    /** TRUE or FALSE when set, null when left to the global setting. */
    public Boolean getFeature(ConfigFeature feature) {
        // A feature missing from the map gives null, meaning no override. The map is held as
        // given, so later changes to it show here.
        return features.get(feature);
    }
}
