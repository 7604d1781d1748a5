/*
 * Abstract key lookup with a public, mutable size field that subclasses maintain.
 */
package unnamed;

/** An immutable map: lookup by key, and its size. */
public abstract class ImmutableMap {
    public int size;

    public abstract Object get(Object key);
}
