/*
 * dispatch swaps in the given session as current while holding lock, and leaves deferred
 * untouched; lock is public, so other code can guard both fields with it.
 */
package unnamed;

/** The capture session being opened, and the one that waits for it to finish. */
public final class SessionHolder {
    public final Object lock = new Object();
    public PendingSession current;
    public PendingSession deferred;

    public final void dispatch(PendingSession session) {
        synchronized (this.lock) {
            this.current = session;
        }
    }
}
