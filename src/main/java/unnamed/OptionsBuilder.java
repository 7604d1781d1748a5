/*
 * Takes a snapshot of builder options, either a CameraX Config through OptionsBundle.from or a
 * plain map through a new HashMap, and keeps it in one untyped field.
 */
package unnamed;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

import java.util.HashMap;
import java.util.Map;

/** A fixed copy of the options set on a use-case builder. */
public final class OptionsBuilder {
    public final Object options;

    /**
     * Private, so instances come only from the two build methods.
     */
    private OptionsBuilder(Object options) {
        this.options = options;
    }

    public static OptionsBuilder build(Config options) {
        return new OptionsBuilder(OptionsBundle.from(options));
    }

    public static OptionsBuilder build(Map options) {
        // A shallow copy: later changes to the map do not show here, but mutable values inside it
        // are shared.
        return new OptionsBuilder(new HashMap(options));
    }
}
