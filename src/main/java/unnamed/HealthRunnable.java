/*
 * The counter resets on every success, so only consecutive failures count toward a restart. The
 * thread checks the service's stop and idle flags both after each sleep and right before acting on
 * failures.
 */
package unnamed;

import android.os.SystemClock;

import com.allalia.mobile.app.AllaLiaVpnService;

import javax.net.SocketFactory;

/**
 * The runtime health thread (kind 1, the only kind used): checks the entry through the MUX every
 * 30 seconds, records each result for the strategy, and after two failures in a row marks the
 * strategy unhealthy and restarts the tunnel.
 */
public final class HealthRunnable implements Runnable {
    public final AllaLiaVpnService service;
    public final ProxyConfig profile;
    public final String sessionId;
    public final SocketFactory socketFactory;
    public final ReserveCandidate strategy;
    public final String networkSignature;
    public final int kind;

    public HealthRunnable(AllaLiaVpnService service, ProxyConfig profile, String sessionId, SocketFactory socketFactory, ReserveCandidate strategy, String networkSignature, int kind) {
        this.service = service;
        this.profile = profile;
        this.sessionId = sessionId;
        this.socketFactory = socketFactory;
        this.strategy = strategy;
        this.networkSignature = networkSignature;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int failures = 0;
        while (true) {
            try {
                // Sleeps first, so the first check comes 30 seconds after start. An interrupt
                // during the sleep ends the thread quietly.
                Thread.sleep(30_000L);
            } catch (InterruptedException e) {
                return;
            }
            // Re-read after every sleep, so a stop, an idle state or a dead tunnel ends the loop
            // within one interval.
            if (service.healthIdle.get() || service.stopRequested.get() || !AllaLiaVpnService.tunnelActive.get()) {
                return;
            }
            // Uses the monotonic clock, so changes to the wall clock do not skew the measured
            // check time.
            long startedAt = SystemClock.elapsedRealtime();
            String error = null;
            try {
                service.checkEntryMuxHttp(profile, sessionId, socketFactory, null);
            } catch (Throwable t) {
                // Keeps the message, or the class name when the message is null, so every failure
                // has some text to log and report.
                error = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
            }
            // Every check, passed or failed, is recorded with its duration against this profile,
            // network and strategy.
            RouteQuality.saveRouteStats(service.getApplicationContext(), profile.id, networkSignature, strategy.getId(), error == null,
                    SystemClock.elapsedRealtime() - startedAt, 64);
            if (error == null) {
                failures = 0;
                continue;
            }
            failures++;
            DiagnosticLog.log("WARN", "runtime_health_failed strategy=" + strategy.getId() + " failures=" + failures + " error=" + error);
            // Fail then fail restarts on the second failure. Fail, pass, fail leaves the count at
            // 1, because the pass reset it.
            if (failures >= 2) {
                // Checked again because the entry check can take time, and a stop or idle state
                // set meanwhile must not trigger a restart.
                if (service.healthIdle.get() || service.stopRequested.get()) {
                    return;
                }
                service.markStrategyUnhealthy("runtime health failed: " + error);
                service.scheduleTunnelRestart("runtime health failed: " + error, false);
                // The thread ends here after scheduling the restart; this loop never resumes
                // itself.
                return;
            }
        }
    }
}
