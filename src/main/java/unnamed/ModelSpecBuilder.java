/*
 * Fixes modelKind and remote at construction. options can be set afterwards, before a ModelSpec is
 * built.
 */
package unnamed;

/** Builds the description of a model's setup for a model event. */
public final class ModelSpecBuilder {
    public final int modelKind;
    public final boolean remote;
    public Object options;

    public ModelSpecBuilder(int modelKind, boolean remote) {
        this.modelKind = modelKind;
        this.remote = remote;
    }
}
