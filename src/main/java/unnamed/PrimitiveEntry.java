/*
 * Holds one mutable primitive object, set and read directly.
 */
package unnamed;

public final class PrimitiveEntry {
    public Object primitive;
}
