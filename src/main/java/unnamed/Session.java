/*
 * Immutable holder of one int, kind, set at construction.
 */
package unnamed;

/** A component session. */
public final class Session {
    public final int kind;

    public Session(int kind) {
        this.kind = kind;
    }
}
