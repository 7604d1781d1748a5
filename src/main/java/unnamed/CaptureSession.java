/*
 * Capture requests wait in pendingCalls and are appended to issuedCalls by dispatch; a() empties
 * pendingCalls under lock, and l() returns SessionResult.L.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A camera capture session: capture requests wait in pendingCalls until they are issued. */
public final class CaptureSession {
    public final Object lock = new Object();
    public final ArrayList pendingCalls = new ArrayList();
    public final ArrayList issuedCalls = new ArrayList();

    public final void dispatch(List calls) {
        // The calls keep their list order and go after those already issued.
        this.issuedCalls.addAll(calls);
    }

    /** Closes the session: capture requests not yet issued are dropped. */
    public final void a() {
        synchronized (this.lock) {
            this.pendingCalls.clear();
        }
    }

    /** Releases the closed session; there is nothing left to wait for. */
    public final SessionStepFuture l() {
        // Every call returns the same SessionResult.L, which depends on no session state.
        return SessionResult.L;
    }
}
