/*
 * Bundles a pre-opened control session with the strategy and network it was opened on, plus a
 * closed flag shared with its creator.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

/** A control session opened ahead on a reserve strategy, ready to be adopted on restart. */
public final class ReservedConnection {
    public final ReserveCandidate strategy;
    public final ControlSession session;
    public final ConnectionSpec network;
    /**
     * The AtomicBoolean is kept by reference, so a close that either holder records is seen by the
     * other.
     */
    public final AtomicBoolean closedFlag;
    /**
     * Uses elapsedRealtime, a monotonic clock, so the age measured from createdAt is unaffected by
     * wall-clock changes.
     */
    public final long createdAt = SystemClock.elapsedRealtime();

    public ReservedConnection(ReserveCandidate strategy, ControlSession session, ConnectionSpec network, AtomicBoolean closedFlag) {
        this.strategy = strategy;
        this.session = session;
        this.network = network;
        this.closedFlag = closedFlag;
    }

    public ReserveCandidate strategy() {
        return this.strategy;
    }

    public ConnectionSpec network() {
        return this.network;
    }

    public AtomicBoolean closedFlag() {
        return this.closedFlag;
    }

    public long createdAt() {
        return this.createdAt;
    }
}
