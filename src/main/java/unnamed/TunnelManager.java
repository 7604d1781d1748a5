/*
 * Keeps the tunnel's latest status in a shared static field and pushes every published status to
 * each registered callback, in list order.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the last tunnel status and hands each new one to the listeners. */
public final class TunnelManager {
    public static final TunnelManager INSTANCE = new TunnelManager();
    /**
     * Copy-on-write, so callbacks can be added or removed while publish iterates; each publish
     * walks a snapshot of the list.
     */
    public static final CopyOnWriteArrayList<FailureCallback> listeners = new CopyOnWriteArrayList<>();
    public static volatile StatusEvent currentStatus = new StatusEvent(TunnelState.Idle, "VPN отключён.");

    private TunnelManager() {
    }

    public final void publish(StatusEvent event) {
        // Stored before notifying, so a callback that reads currentStatus sees this event.
        currentStatus = event;
        for (FailureCallback listener : listeners) {
            listener.invoke(event);
        }
    }
}
