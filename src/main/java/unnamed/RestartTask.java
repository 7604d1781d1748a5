/*
 * Blocks its thread for the backoff delay, then cleans up and starts the tunnel again. It
 * coordinates with the service through the restartPending and stopRequested flags.
 */
package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

/**
 * Restarts the tunnel after the backoff delay. A restart that needs a fresh entry also drops the
 * reserved entry connection.
 */
public final class RestartTask implements Runnable {
    public final AllaLiaVpnService service;
    public final boolean requireFreshEntry;
    public final long delayMs;

    public RestartTask(AllaLiaVpnService service, boolean requireFreshEntry, long delayMs) {
        this.service = service;
        this.requireFreshEntry = requireFreshEntry;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            // restartPending is cleared on every exit path, so a later restart can be scheduled.
            service.restartPending.set(false);
            return;
        }
        // A stop requested during the sleep takes precedence, and no restart happens.
        if (service.stopRequested.get()) {
            service.restartPending.set(false);
            return;
        }
        DiagnosticLog.log("INFO", "tunnel_restart delay_ms=" + delayMs + " fresh_entry=" + requireFreshEntry);
        // Receives the negation of requireFreshEntry; for example, a restart needing a fresh entry
        // passes false.
        service.cleanupResources(!requireFreshEntry);
        service.restartPending.set(false);
        service.startTunnel();
    }
}
