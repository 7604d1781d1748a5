/*
 * Builds a new EventWriter on every get() call from the stored transformer and a TableSpec chosen
 * by kind.
 */
package unnamed;

/** Makes the event writer of a kind: 2 writes JSON, 3 proto. */
public final class ConverterFactory {
    public final int kind;
    public final EventTransformer transformer;

    public ConverterFactory(int kind, EventTransformer transformer) {
        this.kind = kind;
        this.transformer = transformer;
    }

    public final EventWriter get() {
        // Any kind other than 2, not only 3, gets "proto".
        return new EventWriter(this.transformer, new TableSpec(this.kind == 2 ? "json" : "proto"));
    }
}
