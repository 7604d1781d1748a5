package unnamed;

/** An immutable map: lookup by key, and its size in O. */
public abstract class er1 {
    public int O;

    public abstract Object get(Object key);
}
