/*
 * Mutable holder of two untyped fields that are set and read directly.
 */
package unnamed;

/** The primitives of a key set: the primary entry and the entries by key prefix. */
public final class KeyedPrimitives {
    public Object primary;
    public Object entries;
}
