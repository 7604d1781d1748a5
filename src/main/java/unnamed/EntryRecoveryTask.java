/*
 * Runs once for each scheduled recovery. It checks that the session is still current, runs the
 * entry health check, and checks again. It then either logs a skip or logs, marks the strategy
 * unhealthy and asks for a restart. The finally block always clears service.probeScheduled, even
 * after an early return or an exception, so a later recovery can be scheduled.
 */
package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

/**
 * After an entry failure report, checks the data plane through the current session; only when
 * that check fails as well is the strategy marked unhealthy and the tunnel restarted on a fresh
 * entry.
 */
public final class EntryRecoveryTask implements Runnable {
    public final AllaLiaVpnService service;
    public final ControlSession session;
    public final int expectedGeneration;
    public final ProxyConfig profile;
    public final ConnectionSpec network;
    public final String reason;

    public EntryRecoveryTask(AllaLiaVpnService service, ControlSession session, int expectedGeneration, ProxyConfig profile, ConnectionSpec network, String reason) {
        this.service = service;
        this.session = session;
        this.expectedGeneration = expectedGeneration;
        this.profile = profile;
        this.network = network;
        this.reason = reason;
    }

    @Override
    public final void run() {
        try {
            // If a newer session or generation has replaced this one, the task stops before doing
            // any probing.
            if (!AllaLiaVpnService.isSessionCurrent(service, session, expectedGeneration)) {
                return;
            }
            boolean healthy = AllaLiaVpnService.verifyEntryHealth(service, profile, session, network);
            // Checked again because the health check takes time. If the session changed meanwhile,
            // acting now would restart a tunnel that this report no longer describes.
            if (!AllaLiaVpnService.isSessionCurrent(service, session, expectedGeneration)) {
                return;
            }
            if (healthy) {
                DiagnosticLog.log("INFO", "entry_recovery_skipped data_plane=healthy reason=" + reason);
                return;
            }
            DiagnosticLog.log("WARN", "entry_recovery_restart reason=" + reason);
            // The strategy is marked before the restart is requested, and both use the same reason
            // text that was logged.
            service.markStrategyUnhealthy(reason);
            service.scheduleTunnelRestart(reason, true);
        } finally {
            service.probeScheduled.set(false);
        }
    }
}
