/*
 * A single shared marker that callers compare by identity with INSTANCE.
 */
package unnamed;

/** Stands for a null value where null means absent. */
public final class NullMarker {
    public static final NullMarker INSTANCE = new NullMarker();
}
