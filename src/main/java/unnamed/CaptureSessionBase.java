/*
 * Sets a volatile closed flag on the given session, so other threads see the change at once.
 */
package unnamed;

/** A capture session that tells when it is closed. */
public final class CaptureSessionBase {
    public volatile boolean closed;

    public void notifyClosed(CaptureSessionBase session) {
        session.closed = true;
    }
}
