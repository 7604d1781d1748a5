/*
 * Pairs a kind number with a new mutable options bundle; each builder gets its own bundle, so
 * builders never share options.
 */
package unnamed;

import androidx.camera.core.impl.MutableOptionsBundle;

/** A builder of camera configurations of the given kind; the options collect what is set. */
public final class ConfigBuilder {
    public final int kind;
    public final MutableOptionsBundle options = MutableOptionsBundle.create();

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }
}
