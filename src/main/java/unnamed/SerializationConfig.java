/*
 * Pairs an introspector with the set of enabled features; isEnabled is a membership test, so a
 * feature is on only when the set passed in holds it.
 */
package unnamed;

import java.util.Set;

public final class SerializationConfig {
    public final ResultUnwrapper introspector;
    public final Set<SerializationFeature> features;

    public SerializationConfig(ResultUnwrapper introspector, Set<SerializationFeature> features) {
        this.introspector = introspector;
        this.features = features;
    }

    public ResultUnwrapper unwrapper() {
        return introspector;
    }

    public boolean isEnabled(SerializationFeature feature) {
        return features.contains(feature);
    }
}
