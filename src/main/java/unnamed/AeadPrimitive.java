/*
 * Holds the keyed primitives, set once in the constructor.
 */
package unnamed;

/** Authenticated encryption with associated data; a wrapped one holds the keyed primitives that it uses. */
public final class AeadPrimitive {
    public final KeyedPrimitives primitives;

    public AeadPrimitive(KeyedPrimitives primitives) {
        this.primitives = primitives;
    }
}
