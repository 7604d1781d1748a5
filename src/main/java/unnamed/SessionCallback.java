/*
 * Immutable pairing of an update id with the completer to finish; neither is checked.
 */
package unnamed;

/** Waits for a capture result of the given session update id; then completes its completer. */
public final class SessionCallback {
    public final long updateId;
    public final CompleterHandle completer;

    public SessionCallback(long updateId, CompleterHandle completer) {
        this.updateId = updateId;
        this.completer = completer;
    }
}
