/*
 * Holds one value that callbacks on several threads read and write. kind defaults to 0.
 */
package unnamed;

/** A mutable reference shared with callbacks. */
public final class ValueHolder {
    public final int kind;
    public volatile Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
    }

    public ValueHolder() {
        this(0);
    }
}
