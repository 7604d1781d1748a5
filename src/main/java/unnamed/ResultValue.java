/*
 * Immutable one-field holder; value may be null, since the constructor doesn't check it.
 */
package unnamed;

/** A value as a live data holds it. */
public final class ResultValue {
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }
}
