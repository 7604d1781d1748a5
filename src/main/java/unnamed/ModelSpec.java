/*
 * Immutable copy of a ModelSpecBuilder's three values.
 */
package unnamed;

/** A model's setup, as a model event reports it. */
public final class ModelSpec {
    public final int modelKind;
    public final boolean remote;
    public final Object options;

    public ModelSpec(ModelSpecBuilder builder) {
        this.modelKind = builder.modelKind;
        this.remote = builder.remote;
        // Taken when the spec is built, so later changes to the builder do not show here.
        this.options = builder.options;
    }
}
