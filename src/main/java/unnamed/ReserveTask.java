package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tries the reserve candidates in order and returns the first whose control session opens and
 * passes both probes. Returns null when none does or the session stops being current.
 */
public final class ReserveTask implements Callable {

    public final ProxyConfig config;
    public final ConnectionSpec connection;


    public final AllaLiaVpnService service;
    public final int attempts;
    public final ControlSession session;

    public ReserveTask(AllaLiaVpnService service, ProxyConfig config, ConnectionSpec connection, ControlSession session, int attempts) {

        this.service = service; this.config = config; this.connection = connection; this.session = session; this.attempts = attempts;
    }


    @Override public Object call() {
        List<ReserveCandidate> cs = BypassStrategies.buildStrategies(service.getApplicationContext(),
                config, connection.signature, connection.cellular, false, false, false);
        var entryTls = config.transport.settings;
        List<ReserveCandidate> filtered = new ArrayList<>();
        for (ReserveCandidate x : cs) {
            // Candidates are kept only while the entry transport is plain with desync off. Otherwise
            // the filtered list stays empty and null is returned.
            if ("plain".equals(entryTls.mode) && "off".equals(entryTls.bypass.mode)) {
                String l = config.entry.host, r = x.config.entry.host;
                String rp = x.config.transport.settings.mode;
                String rm = x.config.transport.settings.bypass.mode;
                // A candidate needs a valid host different from the entry host, and must itself be
                // plain with desync off.
                if (StringChecks.isValidHost(l) && StringChecks.isValidHost(r) &&
                        !l.equals(r) && rp.equals("plain") && rm.equals("off"))
                    filtered.add(x);
            }
        }
        // Keeps the first candidate per host, so the order from buildStrategies decides which
        // duplicate survives.
        Set<String> seen = new HashSet<>(); List<ReserveCandidate> uniq = new ArrayList<>();
        for (ReserveCandidate x : filtered) {
            if (seen.add(x.config.entry.host)) uniq.add(x);}
        // at most two reserve candidates are tried
        List<ReserveCandidate> trimmed = (List<ReserveCandidate>) ListOps.take(uniq, 2);
        ReservedConnection rc = null;

        for (ReserveCandidate reserve : trimmed) {
            // Stops trying further candidates once this session or attempt number is no longer
            // current.
            if (!AllaLiaVpnService.isSessionCurrent(service, session, attempts)) break;
            AtomicBoolean stop = new AtomicBoolean(false);
            AtomicReference<ControlSession> cr = new AtomicReference<>(null);
            ControlSession cc = null;
            try {
                ControlSession h = TransportFactory.openControlSession(reserve.config, new ProbeCallback(service, 2), new UdpRelayTask(stop, service, cr, 2), connection.factory, 3000);
                cc = h; cr.set(h); service.checkEntryMuxHttp(reserve.config, h.id,
                        connection.factory, 3000);
                service.nativeUdpProbe(reserve.config, h.id, connection, reserve.id);
                // rc is still null here and cc is still set, so the finally block closes the
                // handle.
                if (stop.get() || !AllaLiaVpnService.isSessionCurrent(service, session, attempts)) return rc;
                // the handle now belongs to the reserved connection and stays open
                rc = new ReservedConnection(reserve, h, connection, stop); cc = null; DiagnosticLog.log( "INFO", "reserve_ready strategy=" + reserve.id); return rc;
            } catch (Exception e) {
                DiagnosticLog.log( "WARN", "reserve_failed strategy=" + reserve.id + " error=" + e.getClass().getSimpleName());
                // The failure is recorded per config, network and strategy, and the loop moves on
                // to the next candidate.
                BypassStrategies.recordFailure(service.getApplicationContext(), config.id, connection.signature, reserve.id);
            } finally { if (cc != null) { cc.closed.set(true); cc.readerThread.interrupt(); try { cc.connection.closeAction.invoke(); } catch (Throwable ignored) {} } } } return rc;
    }
     }
