/*
 * Declares the wrap step and the input and output primitive classes an adapter converts between.
 */
package unnamed;

/** Wraps the primitives of a key set into one primitive. */
public interface PrimitiveAdapter {
    Class getPrimitiveClass();

    Object wrap(KeyedPrimitives primitiveSet);

    Class getInputPrimitiveClass();
}
