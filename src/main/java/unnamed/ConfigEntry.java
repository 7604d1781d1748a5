/*
 * An immutable pair: both values are fixed at construction and may be any object.
 */
package unnamed;

/** A pair of values. */
public final class ConfigEntry {
    public final Object first;
    public final Object second;

    public ConfigEntry(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
