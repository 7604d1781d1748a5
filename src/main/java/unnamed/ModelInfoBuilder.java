/*
 * Mutable holder for a model event's kind, ModelType and ModelSpec.
 */
package unnamed;

/** Builds a model event. */
public final class ModelInfoBuilder {
    public final int eventKind;
    public ModelType modelType;
    public ModelSpec spec;

    public ModelInfoBuilder(int eventKind) {
        this.eventKind = eventKind;
    }

    @Override
    public final String toString() {
        // Reports the spec's modelKind, or null while no spec is set.
        return "ModelInfo{eventKind=" + this.eventKind + ", modelType=" + this.modelType + ", modelKind=" + (this.spec == null ? null : this.spec.modelKind) + "}";
    }
}
