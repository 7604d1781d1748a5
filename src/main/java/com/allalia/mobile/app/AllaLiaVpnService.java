/*
 * Runs the device VPN as an Android foreground service. onStartCommand turns start, resume, pause,
 * stop and reconnect intents into a persisted "VPN wanted" flag plus a start or a teardown.
 * startTunnel queues runTunnelLifecycle on the single recovery thread. That lifecycle parses the
 * saved connection code and tries entry strategies in order until one opens a control session that
 * passes an HTTP check over the MUX. It then probes UDP and starts the sing-box data plane, a
 * health thread, a network monitor and a 15-minute watchdog alarm. The atomic flags and the
 * generation counter decide whether late restarts, recoveries and callbacks still apply, and
 * cleanupResources tears everything down.
 */
package com.allalia.mobile.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Build;
import android.os.SystemClock;

import cloud.allalia.android.R;

import io.nekohasekai.libbox.Libbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;

import unnamed.Address;
import unnamed.ByeDpiProcessManager;
import unnamed.BypassStrategies;
import unnamed.CharClass;
import unnamed.Charsets;
import unnamed.ListOps;
import unnamed.ProxyConfig;
import unnamed.ConnectionCodeParser;
import unnamed.ConnectionSpec;
import unnamed.ControlSession;
import unnamed.CountryLookup;
import unnamed.EntryHealthCheck;
import unnamed.EntryRecoveryTask;
import unnamed.Equality;
import unnamed.ErrorClassifier;
import unnamed.FailureResult;
import unnamed.FileUtils;
import unnamed.HealthRunnable;
import unnamed.HealthTarget;
import unnamed.HostMatcher;
import unnamed.IntParser;
import unnamed.LineIterator;
import unnamed.DiagnosticLog;
import unnamed.MuxClient;
import unnamed.Connection;
import unnamed.NativeUdpRelay;
import unnamed.NetworkAssessment;
import unnamed.NetworkInfo;
import unnamed.NetworkMode;
import unnamed.NetworkMonitor;
import unnamed.NetworkUtils;
import unnamed.GeoRouting;
import unnamed.NetworkValidator;
import unnamed.NotificationAction;
import unnamed.NotificationCompatBuilder;
import unnamed.PendingProbe;
import unnamed.PermissionChecks;
import unnamed.PrefsProvider;
import unnamed.ProbeCallback;
import unnamed.ReadTask;
import unnamed.ReservedConnection;
import unnamed.RestartTask;
import unnamed.ResultUnwrapper;
import unnamed.RouteQuality;
import unnamed.SingBoxManager;
import unnamed.SocketCompat;
import unnamed.StatusEvent;
import unnamed.StatusInfo;
import unnamed.StatusSource;
import unnamed.StoredConnection;
import unnamed.ReserveCandidate;
import unnamed.StringUtils;
import unnamed.Success;
import unnamed.TunnelSettings;
import unnamed.TransportFactory;
import unnamed.TunnelManager;
import unnamed.TunnelStartTask;
import unnamed.TunnelState;
import unnamed.ValueHolder;

public final class AllaLiaVpnService extends VpnService {
    /**
     * Static, so every instance of the service in the process shares it. It is set true only after
     * the data plane has started and is cleared by cleanupResources. The restart, recovery and
     * network-change paths all read it before acting.
     */
    public static final AtomicBoolean tunnelActive = new AtomicBoolean(false);

    /**
     * Single thread on which entry recovery tasks run one after another; scheduleEntryRecovery
     * queues a task only when probeScheduled flips from false to true.
     */
    public final ExecutorService controlExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the lifecycle thread writes it while recovery and health code compare it by
     * identity in isSessionCurrent.
     */
    public volatile ControlSession activeSession;
    public SingBoxManager dataPlane;
    public NetworkMonitor networkCallback;
    public ConnectionSpec underlyingNetwork;
    /**
     * Shut down in onDestroy together with the other two executors.
     */
    public final ExecutorService cleanupExecutor = Executors.newSingleThreadExecutor();
    public final AtomicBoolean probeScheduled = new AtomicBoolean(false);
    /**
     * A control session prepared ahead of a restart. runTunnelLifecycle takes it with
     * getAndSet(null) and either adopts or closes it, and cleanupResources(false) closes it as
     * well.
     */
    public final AtomicReference<ReservedConnection> reservedAttempt = new AtomicReference<ReservedConnection>(null);
    /**
     * Held while the generation is bumped and the reserved attempt is taken, so both happen as one
     * step for anything else holding this lock.
     */
    public final Object stateLock = new Object();
    /**
     * Incremented by every cleanupResources call; recovery tasks capture it when scheduled, and
     * isSessionCurrent rejects them once it has moved on.
     */
    public final AtomicInteger generation = new AtomicInteger(0);

    public ReserveCandidate activeStrategy;
    public ProxyConfig activeProfile;
    /**
     * Runs both the initial start and every scheduled restart on one thread, so two lifecycles
     * never run at once on it.
     */
    public final ExecutorService recoveryExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by stop, pause, failure and destroy. Once true, restarts, recoveries and
     * network-triggered restarts return early, and the lifecycle aborts at its checkpoints.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * Marks an end by error, pause or explicit stop; onDestroy publishes the Idle status only
     * while it is false, so the last status is not overwritten.
     */
    public final AtomicBoolean terminalFailure = new AtomicBoolean(false);
    /**
     * Claimed by scheduleTunnelRestart with compareAndSet so at most one restart is outstanding;
     * stop, pause, reconnect and failure paths clear it.
     */
    public final AtomicBoolean restartPending = new AtomicBoolean(false);
    /**
     * True while a start is queued or running; startTunnel rejects a second start through
     * compareAndSet, and runTunnelLifecycle clears it in its finally block.
     */
    public final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * True while no health thread is meant to run. startHealthThread clears it after interrupting
     * the old thread, and cleanupResources sets it again.
     */
    public final AtomicBoolean healthIdle = new AtomicBoolean(true);
    public Thread healthThread;
    /**
     * Description of the network last seen. registerNetworkMonitor seeds it and
     * handleNetworkUpdate compares new descriptions against it.
     */
    public volatile String networkSignature = "";

    /**
     * Reset together with the byte counters and pendingEntries under this object's own monitor in
     * cleanupResources.
     */
    public final AtomicInteger sessionCounter = new AtomicInteger(0);

    public volatile long bytesSent;
    public volatile long bytesReceived;
    /**
     * Raw map that is cleared together with the counters whenever resources are released.
     */
    public final LinkedHashMap pendingEntries = new LinkedHashMap<>();

    /**
     * Network description at the time of the last country lookup; a retry on an unchanged network
     * skips a repeat lookup.
     */
    public String startNetwork;

    /**
     * Number of restarts since the tunnel last came up. It drives the backoff in
     * scheduleTunnelRestart and is reset to zero once the data plane starts, and on a fresh start
     * or resume.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Entry-side country from the last successful lookup, sent with the Running status; it stays
     * null when the lookup failed.
     */
    public String entryCountry;

    /**
     * Called with a reason on connectivity changes. It restarts a running tunnel only when the
     * transport part of the active network's description differs from networkSignature, and it
     * returns at once when no ConnectivityManager is available.
     */
    public static final void handleNetworkUpdate(AllaLiaVpnService service, String reason) {
        if (service.getSystemService(ConnectivityManager.class) == null) return;

        String next = NetworkUtils.describeNetwork(service, NetworkUtils.getActiveNetwork(service));

        String current = service.networkSignature;
        // An identical description is dropped here. Any other value is stored before the decision
        // below, so later callbacks compare against it even when this change is ignored.
        if (next.equals(current)) return;
        service.networkSignature = next;

        // A change that only differs after the "/metered=" part of the signature
        // does not restart the tunnel.
        boolean meaningfulTransportChange = false;
        // A blank current value means this is the first description seen; the flag then stays
        // false and the value is only recorded. A description without the "/metered=" marker is
        // compared whole.
        if (!next.equals(current) && !StringUtils.isBlank(current)) {
            String currentWithoutMetered = current;
            int meteredStart = currentWithoutMetered.indexOf("/metered=");
            if (meteredStart >= 0) {
                currentWithoutMetered = currentWithoutMetered.substring(0, meteredStart);
            }
            String nextWithoutMetered = next;
            meteredStart = nextWithoutMetered.indexOf("/metered=");
            if (meteredStart >= 0) {
                nextWithoutMetered = nextWithoutMetered.substring(0, meteredStart);
            }
            meaningfulTransportChange = !currentWithoutMetered.equals(nextWithoutMetered);
        }

        // Ignored changes are still logged with both descriptions and the tunnel state, which
        // helps explain why no restart followed.
        if (!meaningfulTransportChange) {
            DiagnosticLog.log("INFO",
                    "network_capabilities_changed_ignored reason=" + reason
                            + " from=" + current + "" + next
                            + " active=" + tunnelActive.get());
            return;
        }

        DiagnosticLog.log("INFO", "network_changed reason=" + reason + " from=" + current + "" + next + " active=" + tunnelActive.get());
        // Only a running tunnel with no stop requested is restarted. Passing false means no fresh
        // entry is demanded, so the backoff delay applies.
        if (tunnelActive.get() && !service.stopRequested.get()) {
            service.scheduleTunnelRestart("underlying network changed: " + reason + " " + current + " -> " + next, false);
        }
    }

    /**
     * Opens a MUX stream through the entry for the given session and sends a plain HTTP/1.1 GET.
     * It throws unless the status is 200 and the body ends with the expected token, so a normal
     * return means success. Any throwable, checked or not, leaves through rethrow unchanged, and a
     * null readTimeout means 4500 ms.
     */
    public final void checkEntryMuxHttp(ProxyConfig profile, String session, SocketFactory socketFactory, Integer readTimeout) {
        try {
            Integer okStatus = 200;
            Object parsedUrl;
            // A URL that fails to parse is captured as a FailureResult and then treated as no URL,
            // which selects the fallback target below.
            try {
                parsedUrl = new URL(profile.healthcheckUrl);
            } catch (Throwable t) {
                parsedUrl = new FailureResult(t);
            }
            URL healthUrl = (URL) (parsedUrl instanceof FailureResult ? null : parsedUrl);
            String healthToken = profile.healthExpectedBodyContains;
            TunnelSettings config = profile.entryTransport.config;
            Address entry = profile.entry;
            int dataPort = entry.dataPort;
            String dataHost = entry.dataHost;
            HealthTarget target;
            // The fallback target uses an empty host, port 80 and a fixed path and token. It is
            // used whenever the URL or the expected-body token is missing.
            if (healthUrl == null || StringUtils.isBlank(healthToken)) {
                DiagnosticLog.log("WARN", "healthcheck_config_invalid using=legacy_fallback");
                target = new HealthTarget("", 80, "/api/mobile/health", "allalia-mobile-health-v1", Collections.singleton(okStatus));
            } else {
                String protocol = healthUrl.getProtocol().toLowerCase(Locale.ROOT);
                boolean isHttp = protocol.equals("http");
                // https is accepted only when the host matches the one named host. Any other https
                // URL, and any other scheme, falls back to the fixed target.
                boolean isHttps = protocol.equals("https") && HostMatcher.matches(healthUrl.getHost(), "api.ipify.org");

                if (!isHttp && !isHttps) {
                    DiagnosticLog.log("WARN", "healthcheck_config_unsupported scheme=" + protocol + " host=" + healthUrl.getHost() + " using=legacy_fallback");
                    target = new HealthTarget("", 80, "/api/mobile/health", "allalia-mobile-health-v1", Collections.singleton(okStatus));
                } else {
                    // An accepted https URL is still probed as plain HTTP on port 80, because the
                    // MUX probe carries no TLS.
                    if (isHttps) {
                        DiagnosticLog.log("WARN", "healthcheck_https_normalized host=" + healthUrl.getHost() + " reason=mux_health_probe_has_no_tls");
                    }

                    int port = 80;
                    if (!isHttps) {
                        int raw = healthUrl.getPort();
                        if (raw > 0) port = raw;
                    }

                    String host = healthUrl.getHost();
                    // getFile keeps the query string, so "/a?b=1" is requested as written. An
                    // empty path becomes "/".
                    String path = healthUrl.getFile();
                    if (StringUtils.isBlank(path)) path = null;
                    if (path == null) path = "/";

                    target = new HealthTarget(host, port, path, healthToken, Collections.singleton(okStatus));
                }
            }

            String expectedToken = target.expectedBody;
            DiagnosticLog.log("INFO",
                    "entry_mux_candidate_http_check relay=" + dataHost + ":" + dataPort
                            + " target=" + target.host + ":" + target.port + target.path
                            + " mode=" + config.mode);

            // The client lives only for this one check and is closed in the finally block below,
            // even when the check throws.
            MuxClient mux = new MuxClient(
                    profile,
                    session,
                    new ProbeCallback(this, 1),
                    socketFactory,
                    null,
                    readTimeout,
                    16
            );
            Connection stream = null;
            try {
                stream = mux.openStream(target.host, target.port, "");
                // Connection: close asks the server to end the connection after this one response.
                String request = "GET " + target.path + " HTTP/1.1\r\n" +
                        "Host: " + target.host + "\r\n" +
                        "User-Agent: AllaLiaMobile/1\r\n" +
                        "Accept: */*\r\n" +
                        "Connection: close\r\n" +
                        "\r\n";
                stream.output.write(request.getBytes(Charsets.UTF_8));
                stream.output.flush();

                // verifyEntryHealth passes 3000 for the plain mode; every other caller passes null
                // and gets 4500 ms.
                long timeoutMs = readTimeout != null ? readTimeout.intValue() : 4500L;
                String response = readResponseWithTimeout(stream, timeoutMs);

                LineIterator lines = new LineIterator(response);
                String firstLine = !lines.hasNext() ? null : lines.next();
                if (firstLine == null) firstLine = "";
                // The first line is split on spaces into at most 6 parts. For "HTTP/1.1 200 OK"
                // the second part "200" parses to 200, which the accepted set contains. A missing
                // or non-numeric second part leaves the code null, the check fails, and "unknown"
                // is reported.
                List statusParts = StringUtils.split(firstLine, new char[]{' '}, 6);
                String statusLine = statusParts.size() > 1 ? (String) statusParts.get(1) : null;
                Object statusCode = statusLine != null ? IntParser.parseOrNull(statusLine) : null;

                if (!target.acceptedStatuses.contains(statusCode)) {
                    throw new IllegalStateException("Entry MUX HTTP health failed status="
                            + String.valueOf(statusCode == null ? "unknown" : statusCode) + " line=" + firstLine);
                }

                // The body is everything after the first blank line, found with CRLF first and
                // then with LF. When neither is found the body is empty, which fails any non-blank
                // token.
                String body = StringUtils.substringAfter(response, "\r\n\r\n", StringUtils.substringAfter(response, "\n\n", ""));
                if (!StringUtils.isBlank(expectedToken) && !StringUtils.endsWith(body, expectedToken, false)) {
                    throw new IllegalStateException("Entry MUX HTTP health returned an unexpected body");
                }

                DiagnosticLog.log("INFO", "entry_mux_candidate_http_ok status=" + statusCode + " host=" + dataHost + ":" + dataPort + " mode=" + config.mode);
            } finally {
                // Errors from closing the stream are swallowed so mux.close still runs and any
                // original error keeps propagating.
                if (stream != null) {
                    try { stream.closeAction.invoke(); } catch (Throwable ignored) {}
                }
                mux.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gives the check one retry. A first failure of any Exception is logged, and after 500 ms the
     * check runs once more; its failure goes to the caller. Throwables that are not Exceptions
     * skip the retry, and an interrupt during the sleep surfaces as InterruptedException.
     */
    public final void checkEntryMuxHttpWithRetry(ProxyConfig profile, String session, SocketFactory socketFactory) throws InterruptedException {
        try {
            checkEntryMuxHttp(profile, session, socketFactory, null);
        } catch (Exception exception) {
            String message = exception.getMessage();
            DiagnosticLog.log("WARN", "entry_mux_candidate_http_retry mode=" + profile.entryTransport.config.mode
                    + " error=" + (message == null ? exception.getClass().getSimpleName() : message));
            Thread.sleep(500L);
            checkEntryMuxHttp(profile, session, socketFactory, null);
        }
    }

    /**
     * The active strategy's id is passed only when that strategy belongs to this same profile.
     * nativeUdpProbe saves route stats only for a non-null id, so stats go to the strategy
     * actually in use.
     */
    public static boolean probeUdpForProfile(AllaLiaVpnService service, ProxyConfig profile, String sessionId, ConnectionSpec network) {
        ReserveCandidate strategy = service.activeStrategy != null && Equality.areEqual(service.activeStrategy.profile, profile) ? service.activeStrategy : null;
        String strategyId = strategy != null ? strategy.id : null;

        return service.nativeUdpProbe(profile, sessionId, network, strategyId);
    }

    /**
     * Builds the ongoing notification with a single toggle action: the paused state offers Resume,
     * any other state offers Pause, and both are service intents back to this class.
     */
    public final Notification buildNotification(String subtitle, boolean isPausedState) {
        Intent serviceIntent = new Intent(this, AllaLiaVpnService.class);
        serviceIntent.setAction(isPausedState ? "com.allalia.mobile.action.RESUME_VPN" : "com.allalia.mobile.action.PAUSE_VPN");

        int requestCode = isPausedState ? 3002 : 3001;

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of keeping its
        // old contents.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent actionIntent = PendingIntent.getService(this, requestCode, serviceIntent, flags);

        NotificationCompatBuilder builder = new NotificationCompatBuilder(this, "");

        builder.contentTitle = NotificationCompatBuilder.limitLength(getString(R.string.vpn_notification_title));
        builder.contentText = NotificationCompatBuilder.limitLength(subtitle);

        builder.notification.icon = R.drawable.ic_launcher_foreground;
        // Flag 2 is Notification.FLAG_ONGOING_EVENT, which keeps the notification from being
        // swiped away.
        builder.notification.flags |= 2;

        String actionLabel = isPausedState ? getString(R.string.vpn_resume) : getString(R.string.vpn_pause);
        NotificationAction action = new NotificationAction(R.drawable.ic_launcher_foreground, actionLabel, actionIntent);
        builder.actions.add(action);

        return builder.build();
    }

    /**
     * Posts notification 2001, the same id the foreground notification uses, so each call replaces
     * its text. On Android 13 and later without POST_NOTIFICATIONS it only logs and returns.
     */
    public final void showNotification(String text, boolean isPausedState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionChecks.check(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            DiagnosticLog.log("INFO", "vpn_notification_skipped_permission_missing");
            return;
        }
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.notify(2001, buildNotification(text, isPausedState));
    }

    /**
     * Tears down every running part and resets the per-tunnel state. Each step checks for null, so
     * a repeated call only bumps the generation and logs. Passing true leaves the reserved attempt
     * for the lifecycle to adopt, and passing false closes it too.
     */
    public final void cleanupResources(boolean keepReservedAttempt) {
        synchronized (stateLock) {
            // The generation bump comes first, so isSessionCurrent turns false for every earlier
            // task before anything is closed.
            generation.incrementAndGet();
            if (!keepReservedAttempt) {
                ReservedConnection reserved = reservedAttempt.getAndSet(null);
                ControlSession session = reserved != null ? reserved.session : null;
                if (session != null) {
                    session.closed.set(true);
                    // The session is marked closed first and its reader interrupted, then the
                    // connection is closed with errors ignored; the same three steps close
                    // sessions elsewhere in this class.
                    session.readerThread.interrupt();
                    try { session.connection.closeAction.invoke(); } catch (Throwable ignored) {}
                }
            }
        }
        DiagnosticLog.log("INFO", "cleanup_resources");
        // tunnelActive is cleared before the components stop, so network changes and entry
        // recovery triggered by the shutdown itself return without scheduling restarts.
        tunnelActive.set(false);
        healthIdle.set(true);
        Thread thread = healthThread;
        if (thread != null) thread.interrupt();
        healthThread = null;

        NetworkMonitor monitor = networkCallback;
        if (monitor != null) {
            // The field is cleared before unregistering, so a later registerNetworkMonitor can
            // register anew even if unregistering throws.
            networkCallback = null;
            Object result;
            try {
                ConnectivityManager cm = getSystemService(ConnectivityManager.class);
                if (cm != null) {
                    cm.unregisterNetworkCallback(monitor);
                    result = Success.INSTANCE;
                } else {
                    result = null;
                }
            } catch (Throwable t) {
                result = new FailureResult(t);
            }
            if (!(result instanceof FailureResult)) {
                DiagnosticLog.log("INFO", "network_monitor_stopped");
            }
            Throwable err = ResultUnwrapper.exceptionOrNull(result);
            if (err != null) {
                String msg = err.getMessage();
                if (msg == null) msg = err.getClass().getSimpleName();
                DiagnosticLog.log("WARN", "network_monitor_stop_failed ".concat(msg));
            }
        }

        SingBoxManager manager = dataPlane;
        if (manager != null) manager.stop();
        dataPlane = null;

        ControlSession oldSession = activeSession;
        if (oldSession != null) {
            oldSession.closed.set(true);
            oldSession.readerThread.interrupt();
            try { oldSession.connection.closeAction.invoke(); } catch (Throwable ignored) {}
        }
        activeSession = null;

        // The local desync process is stopped on every cleanup, whether or not a ByeDPI strategy
        // was in use.
        ByeDpiProcessManager.stop();

        activeStrategy = null;
        activeProfile = null;
        underlyingNetwork = null;

        // The counters and the map are reset under the sessionCounter monitor, so code locking the
        // same object sees them change together.
        synchronized (sessionCounter) {
            sessionCounter.set(0);
            bytesSent = 0L;
            bytesReceived = 0L;
            pendingEntries.clear();
        }
    }

    /**
     * Queues an EntryRecoveryTask for the current session only when the tunnel runs, no stop or
     * restart is pending, and session, profile and network are all known. The task receives the
     * generation at scheduling time so it can tell if the tunnel was rebuilt in the meantime.
     */
    public final void scheduleEntryRecovery(String reason) {
        if (stopRequested.get() || restartPending.get() || !tunnelActive.get()) return;
        ControlSession oldSession = activeSession;
        ProxyConfig recoveryProfile = activeProfile;
        ConnectionSpec recoveryNetwork = underlyingNetwork;
        if (oldSession == null || recoveryProfile == null || recoveryNetwork == null) return;

        // Only the caller that flips the flag from false to true queues a task; while it stays
        // set, further calls return here.
        if (!probeScheduled.compareAndSet(false, true)) return;
        int expectedGeneration = generation.get();
        EntryRecoveryTask recoveryTask = new EntryRecoveryTask(this, oldSession, expectedGeneration, recoveryProfile, recoveryNetwork, reason);
        controlExecutor.execute(recoveryTask);
    }

    /**
     * While the tunnel is still starting, losing entry control fails the strategy and restarts the
     * tunnel. Once the tunnel runs, the loss goes to entry recovery instead of a restart.
     */
    public final void handleEntryControlAdvisory(String reason) {
        if (stopRequested.get()) return;
        if (!tunnelActive.get()) {
            markStrategyUnhealthy("entry control lost during startup: " + reason);
            scheduleTunnelRestart("entry control lost during startup: " + reason, false);
            return;
        }

        DiagnosticLog.log("WARN", "entry_control_failure_advisory reason=" + reason + " action=verify_data_plane_before_recovery");
        scheduleEntryRecovery("entry control: " + reason);
    }

    /**
     * Records a failure for the active strategy, keyed by profile id, network signature and
     * strategy id. It does nothing when the strategy, the profile or the network is missing.
     */
    public final void markStrategyUnhealthy(String reason) {
        ReserveCandidate strategy = activeStrategy;
        if (strategy == null) return;
        String strategyId = strategy.id;
        ProxyConfig profile = activeProfile;
        if (profile == null) return;
        ConnectionSpec spec = underlyingNetwork;
        if (spec == null) return;
        String signature = spec.signature;
        DiagnosticLog.log("WARN", "active_strategy_unhealthy strategy=" + strategyId + " network=" + signature + " reason=" + reason);
        BypassStrategies.recordFailure(getApplicationContext(), profile.id, signature, strategyId);
    }

    /**
     * Sends one query through the native UDP relay and waits up to 2500 ms for the latch. It
     * returns true only if the latch is released in time, and returns false at once when the route
     * disables native UDP. The relay socket and thread are released afterwards, and stats are
     * saved when a candidate id and a network are given.
     */
    public final boolean nativeUdpProbe(ProxyConfig profile, String sessionId, ConnectionSpec network, String candidateId) {
        try {
            if (!profile.nativeUdpEnabled) {
                DiagnosticLog.log("INFO", "native_udp_probe skipped=disabled_by_route");
                return false;
            }

            // The host is nativeUdpHost unless it is null or blank, otherwise the entry data host.
            // The port is nativeUdpPort unless it is null or not positive, otherwise the entry
            // data port.
            String relayHost = profile.nativeUdpHost != null ?
                    (StringUtils.isBlank(profile.nativeUdpHost) ? profile.entry.dataHost : profile.nativeUdpHost)
                    : profile.entry.dataHost;
            int relayPort = profile.nativeUdpPort != null ?
                    (profile.nativeUdpPort > 0 ? profile.nativeUdpPort : profile.entry.dataPort)
                    : profile.entry.dataPort;

            long nanoTime = System.nanoTime();
            CharClass.checkRadix(36);
            // The key is "health-" plus nanoTime in base 36. The query and latch are stored under
            // it in the relay's pending map, and the same key is sent with the datagram.
            String associationId = "health-".concat(Long.toString(nanoTime, 36));
            CountDownLatch latch = new CountDownLatch(1);

            // DNS query for the probe host, sent through the relay.
            ByteArrayOutputStream queryStream = new ByteArrayOutputStream(64);
            // The query id is the low 16 bits of nanoTime, written high byte first.
            int queryId = (int) (System.nanoTime() & 0xffffL);
            queryStream.write(queryId >>> 8 & 0xff);
            queryStream.write(queryId & 0xff);
            queryStream.write(new byte[]{});
            // Each label from the split is written as a one-byte length followed by its UTF-8
            // bytes.
            for (Object label : StringUtils.split("one.one.one.one", new char[]{}, 6)) {
                byte[] bytes = ((String) label).getBytes(Charsets.UTF_8);
                queryStream.write(bytes.length);
                queryStream.write(bytes);
            }
            queryStream.write(new byte[]{});
            byte[] query = queryStream.toByteArray();

            long startedAt = SystemClock.elapsedRealtime();

            NativeUdpRelay relay = new NativeUdpRelay(relayHost,
                    relayPort,
                    profile.relayToken,
                    sessionId,
                    new ProbeCallback(this, 0),
                    network);
            ConcurrentHashMap pending = relay.pendingMap;

            Object rawResult;
            try {
                relay.openSocket();

                // The entry is registered before sending, so a fast reply already finds it.
                pending.put(associationId, new PendingProbe(query, latch));

                relay.sendDatagram(associationId, "1.1.1.1", 53, "", query);
                // await returns false on timeout. Interruption and socket errors are captured as
                // FailureResult and later count as false.
                boolean responded = latch.await(2500L, TimeUnit.MILLISECONDS);
                DiagnosticLog.log("INFO", "native_udp_probe result=" + (responded ? "" : "unavailable") + " relay=" + relayHost + ":" + relayPort + "");
                rawResult = responded;
            } catch (Throwable t) {
                rawResult = new FailureResult(t);
            }

            Throwable err = ResultUnwrapper.exceptionOrNull(rawResult);
            if (err != null) {
                String msg = err.getMessage();
                if (msg == null) msg = err.getClass().getSimpleName();
                DiagnosticLog.log("WARN", "native_udp_probe_failed relay=" + relayHost + ":" + relayPort + " error=" + msg);
            }

            // From here on the outcome is a plain Boolean, so the stats and cleanup below run the
            // same way for success, timeout and failure.
            Boolean responded = (Boolean) (rawResult instanceof FailureResult ? Boolean.FALSE : rawResult);

            if (candidateId != null && network != null) {
                Context context = getApplicationContext();
                // The elapsed time runs from startedAt and includes opening the socket; a reply
                // 180 ms after startedAt saves true with 180.
                RouteQuality.saveRouteStats(context, profile.id, network.signature, candidateId, responded, SystemClock.elapsedRealtime() - startedAt, 64);
            }

            // The probe's entry is removed and the map cleared, then the socket closed and the
            // relay thread interrupted, with close errors ignored.
            pending.remove(associationId);
            pending.clear();
            try {
                DatagramSocket socket = relay.socket;
                if (socket != null) socket.close();
            } catch (Throwable ignored) {}
            Thread thread = relay.thread;
            if (thread != null) thread.interrupt();
            return responded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Picks the debug override from the preference, otherwise from a file in internal storage,
     * otherwise from the same file in external storage, each trimmed and lowercased. A read error
     * counts as blank. Only the two exact values select a forced mode; anything else gives Normal.
     */
    public final NetworkMode resolveEntryCandidateMode() {
        SharedPreferences debugPrefs = getApplicationContext()
                .getSharedPreferences("allalia_debug_entry_candidate", Context.MODE_PRIVATE);
        String stored = debugPrefs.getString("entry_candidate_mode", null);
        String mode = stored != null ? StringUtils.trim(stored).toString().toLowerCase(Locale.ROOT) : null;
        if (mode == null) mode = "";
        if (StringUtils.isBlank(mode)) {
            Object fromFiles;
            try {
                File filesDir = getApplicationContext().getFilesDir();
                fromFiles = StringUtils.trim(FileUtils.readText(FileUtils.resolve(filesDir, "allalia-entry-candidate-mode.txt"))).toString()
                        .toLowerCase(Locale.ROOT);
            } catch (Throwable t) {
                fromFiles = new FailureResult(t);
            }
            mode = (String) (fromFiles instanceof FailureResult ? "" : fromFiles);
            if (StringUtils.isBlank(mode)) {
                Object fromExternal = null;
                try {
                    File externalFilesDir = getApplicationContext().getExternalFilesDir(null);
                    if (externalFilesDir != null) {
                        String text = StringUtils.trim(FileUtils.readText(FileUtils.resolve(externalFilesDir, "allalia-entry-candidate-mode.txt"))).toString();
                        if (text != null) {
                            fromExternal = text.toLowerCase(Locale.ROOT);
                        }
                    }
                    if (fromExternal == null) {
                        fromExternal = "";
                    }
                } catch (Throwable t) {
                    fromExternal = new FailureResult(t);
                }
                mode = (String) (!(fromExternal instanceof FailureResult) ? fromExternal : "");
            }
        }
        return mode.equals("force_fallbacks_after_plain") ? NetworkMode.ForceFallbacksAfterPlain
                : mode.equals("force_fallbacks_only") ? NetworkMode.ForceFallbacksOnly : NetworkMode.Normal;
    }

    /**
     * Wraps the HTTP check as a boolean: true when it passes and false for any throwable. The
     * plain mode gets a 3000 ms read timeout, and other modes get the 4500 ms default.
     */
    public static final boolean verifyEntryHealth(AllaLiaVpnService service, ProxyConfig profile, ControlSession session, ConnectionSpec network) {
        Object healthResult;
        try {
            service.checkEntryMuxHttp(profile, session.id, network.factory,
                    Equality.areEqual(profile.entryTransport.config.mode, "plain") ? Integer.valueOf(3000) : null);
            healthResult = Success.INSTANCE;
        } catch (Throwable t) {
            healthResult = new FailureResult(t);
        }
        return !(healthResult instanceof FailureResult);
    }

    /**
     * True only while this exact session object is active, the tunnel runs, no stop or restart is
     * pending, and no cleanup happened since expectedGeneration was captured. A single
     * cleanupResources call is enough to make it false.
     */
    public static final boolean isSessionCurrent(AllaLiaVpnService service, ControlSession session, int expectedGeneration) {
        return !service.stopRequested.get()
                && !service.restartPending.get()
                && tunnelActive.get()
                && service.activeSession == session
                && service.generation.get() == expectedGeneration;
    }

    /**
     * The stored user country and the entry country are cleared before the lookup, so a failed
     * lookup leaves both unset rather than stale. A successful lookup stores both.
     */
    public final void fetchUserCountry() {
        DiagnosticLog.log("INFO", "fetch_user_country_start");
        GeoRouting.userCountry = null;
        GeoRouting.persist();
        entryCountry = null;

        NetworkInfo result = CountryLookup.lookup(this);
        if (result != null) {
            String country = result.userCountry;
            GeoRouting.setUserCountry(country);
            entryCountry = result.entryCountry;
            DiagnosticLog.log("INFO", "fetch_user_country_ok country=".concat(country));
            return;
        }
        DiagnosticLog.log("WARN", "fetch_user_country_failed country=unknown fallback=ru_entry");
    }

    /**
     * A full teardown, including the reserved attempt.
     */
    public static void stopCurrentSession(AllaLiaVpnService service) {
        service.cleanupResources(false);
    }

    /*
     * Reads the MUX response on its own thread so a silent stream times out
     * instead of blocking the caller.
     */
    public static String readResponseWithTimeout(Connection stream, long timeoutMs) throws InterruptedException, ExecutionException {
        // A fresh executor is created on every call, and shutdownNow in the finally block
        // interrupts the reader whether the call returns or fails.
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            Future pending = reader.submit(new ReadTask(stream));
            try {
                return (String) pending.get(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // The stream is closed first so a read blocked in I/O can end, which an interrupt
                // alone may not achieve. The future is then cancelled and a timeout error thrown
                // with the cause attached.
                try { stream.closeAction.invoke(); } catch (Throwable ignored) {}
                pending.cancel(true);
                throw new IllegalStateException("Entry MUX HTTP health timed out after " + timeoutMs + "", e);
            }
        } finally {
            reader.shutdownNow();
        }
    }

    /**
     * The compareAndSet makes later calls no-ops until restartPending is cleared. The restarting
     * status and notification are shown at once, before the delay.
     */
    public final void scheduleTunnelRestart(String reason, boolean requireFreshEntry) {
        if (stopRequested.get() || !restartPending.compareAndSet(false, true)) return;
        DiagnosticLog.log("WARN", "schedule_tunnel_restart ".concat(reason));
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Starting, "Связь прервалась. Переподключаю VPN...", null, null, null, null));
        showNotification(getString(R.string.vpn_starting), false);
        int attempt = retryCount.incrementAndGet();
        // The delay doubles per attempt from 2 s, with a cap of 60 s, and requireFreshEntry
        // restarts with no delay. Attempt 1 gives 2000 ms, attempt 3 gives 8000, and attempt 6
        // gives 64000 capped to 60000. From attempt 7 on the shift stays at 6, so the delay stays
        // at 60000 without growing further.
        long delayMs = requireFreshEntry
                ? 0L
                : Math.min(60_000L, 2_000L * (1L << Math.min(6, attempt - 1)));
        RestartTask restartTask = new RestartTask(this, requireFreshEntry, delayMs);
        recoveryExecutor.execute(restartTask);
    }

    /**
     * Registers the default-network callback only once. If registration throws, the field is
     * cleared again so a later call can retry.
     */
    public final void registerNetworkMonitor() {
        if (networkCallback != null) return;
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        if (cm == null) return;
        ConnectionSpec spec = underlyingNetwork;
        // The signature is seeded from the network the tunnel was built on, so the first callback
        // compares against that network rather than whatever is active now.
        networkSignature = spec != null ? spec.signature : NetworkUtils.describeNetwork(this, NetworkUtils.getActiveNetwork(this));
        NetworkMonitor monitor = networkCallback = new NetworkMonitor(this);
        Object result;
        try {
            cm.registerDefaultNetworkCallback(monitor);
            result = Success.INSTANCE;
        } catch (Throwable t) {
            result = new FailureResult(t);
        }
        if (!(result instanceof FailureResult)) {
            DiagnosticLog.log("INFO", "network_monitor_started signature=" + networkSignature);
        }
        Throwable err = ResultUnwrapper.exceptionOrNull(result);
        if (err != null) {
            networkCallback = null;
            String msg = err.getMessage();
            DiagnosticLog.log("WARN", "network_monitor_start_failed ".concat(msg == null ? err.getClass().getSimpleName() : msg));
        }
    }

    /**
     * Refuses to start and stops the service until the disclosure flag is accepted. Otherwise it
     * creates the channel, enters the foreground and queues the lifecycle, while the starting flag
     * blocks overlapping starts.
     */
    public final void startTunnel() {
        if (!getSharedPreferences("allalia_vpn_disclosure", MODE_PRIVATE).getBoolean("accepted_v4", false)) {
            DiagnosticLog.log("WARN", "tunnel_start_denied vpn_disclosure_not_accepted");
            stopSelf();
            return;
        }
        if (!starting.compareAndSet(false, true)) {
            DiagnosticLog.log("INFO", "tunnel_lifecycle_start_ignored_already_in_progress");
            return;
        }
        // The channel is created on every start; creating an existing channel again only updates
        // its name and description.
        NotificationChannel channel = new NotificationChannel("", getString(R.string.vpn_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(getString(R.string.vpn_notification_channel_description));
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) manager.createNotificationChannel(channel);
        // Android 14 and later use the compat path, older versions call startForeground with id
        // 2001. Either way this happens before the slow work, because Android requires a started
        // foreground service to enter the foreground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SocketCompat.startForegroundCompat(this, buildNotification(getString(R.string.vpn_starting), false));
        } else {
            startForeground(2001, buildNotification(getString(R.string.vpn_starting), false));
        }
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Starting, "VPN подключается.", null, null, null, null));

        // The executor is single-threaded, so this start waits behind any restart already running
        // on it.
        TunnelStartTask startTunnelTask = new TunnelStartTask(7, this);
        recoveryExecutor.execute(startTunnelTask);
    }

    /**
     * The whole start sequence, run on the recovery thread. It resolves the country, loads and
     * checks the saved profile, releases old resources, assesses the network, adopts a fresh
     * reserved session or tries strategies in order, probes UDP, starts the data plane and
     * schedules health checks and the watchdog. Retryable failures schedule a restart, while other
     * failures mark a terminal failure and stop the service; starting is always cleared at the
     * end.
     */
    public static final void runTunnelLifecycle(AllaLiaVpnService service) {
        TunnelState errorState = TunnelState.Error;
        try {
            DiagnosticLog.logInfo("tunnel_lifecycle_thread_start");
            GeoRouting.INSTANCE.initialize(service.getApplicationContext());
            String networkSnapshot = NetworkUtils.describeActiveNetwork(service);
            // The lookup runs only on the first attempt or after the network changed, so backoff
            // retries on the same network reuse the earlier country.
            if (service.retryCount.get() == 0 || !Equality.areEqual(service.startNetwork, networkSnapshot)) {
                service.fetchUserCountry();
                service.startNetwork = networkSnapshot;
            } else {
                DiagnosticLog.logInfo("fetch_user_country_skipped_same_network country=" + GeoRouting.userCountry);
            }

            SharedPreferences preferences = PrefsProvider.get(service.getApplicationContext());
            String connectionCode = preferences.getString("allalia.connection_code", null);
            String connectionDetails;
            String profileName;
            String connectionExtras;
            StoredConnection profile;
            // All four preference values must exist. If any one is missing there is no profile,
            // which is a terminal failure with no retry.
            if (connectionCode != null
                    && (connectionDetails = preferences.getString("allalia.profile_id", null)) != null
                    && (profileName = preferences.getString("allalia.profile_name", null)) != null
                    && (connectionExtras = preferences.getString("allalia.imported_at", null)) != null) {
                profile = new StoredConnection(connectionCode, connectionDetails, profileName, connectionExtras);
            } else {
                profile = null;
            }
            if (profile == null) {
                DiagnosticLog.log("WARN", "no_saved_profile");
                service.terminalFailure.set(true);
                TunnelManager.INSTANCE.publish(new StatusEvent(errorState, "Не найден сохранённый ключ Android."));
                service.stopSelfAfterFailure();
                return;
            }

            try {
                if (service.stopRequested.get()) return;

                // Mutable holder shared with the data-plane health check.
                ValueHolder profileRef = new ValueHolder(1);
                ProxyConfig parsedProfile = ConnectionCodeParser.parse(profile.getCode());
                profileRef.value = parsedProfile;
                String expiresAt = parsedProfile.expiresAt;
                // The key counts as expired when its instant is not after now, so an instant equal
                // to now is expired. A value that fails to parse is treated as not expired.
                if (expiresAt != null) {
                    Object expired;
                    try {
                        expired = !Instant.parse(expiresAt).isAfter(Instant.now());
                    } catch (Throwable t) {
                        expired = ResultUnwrapper.createFailure(t);
                    }
                    if ((Boolean) (ResultUnwrapper.isFailure(expired) ? Boolean.FALSE : expired)) {
                        TunnelManager.INSTANCE.publish(new StatusEvent(errorState, "Срок действия ключа закончился. Получите и добавьте новый ключ."));
                        service.stopSelfAfterFailure();
                        return;
                    }
                }

                ProxyConfig loadedProfile = (ProxyConfig) profileRef.value;
                DiagnosticLog.logInfo("profile_loaded id=" + loadedProfile.id
                        + " entry=" + loadedProfile.entryAddress().host + ":" + loadedProfile.entryAddress().port
                        + "/" + loadedProfile.entryAddress().dataPort
                        + " exit=" + loadedProfile.exit.host + ":" + loadedProfile.exit.port
                        + "/" + loadedProfile.exit.dataPort);

                // true keeps the reserved attempt so it can be adopted below, while the generation
                // bump makes earlier recovery tasks stand down.
                service.cleanupResources(true);
                if (service.stopRequested.get()) return;

                // Forced modes skip the real probe. The assessment they build takes validated from
                // the signature, is restricted only in fallbacks-only mode, and reports zero
                // probes.
                NetworkMode debugMode = service.resolveEntryCandidateMode();

                ConnectionSpec network = NetworkUtils.selectUnderlyingNetwork(service);
                if (network == null) {
                    throw new IllegalStateException("No usable physical network is available.");
                }
                service.underlyingNetwork = network;
                boolean cellular = network.isCellular();
                String physicalSignature = network.networkName();

                SocketFactory socketFactory = network.socketFactory();

                NetworkAssessment assessment;
                if (debugMode == NetworkMode.Normal) {
                    assessment = NetworkValidator.probeNetwork(service.getApplicationContext(), network);
                } else {
                    boolean restricted = debugMode == NetworkMode.ForceFallbacksOnly;
                    boolean validated = StringUtils.contains(physicalSignature, "validated=true");
                    String reason = "debug_override_" + debugMode;
                    assessment = new NetworkAssessment(
                            restricted,
                            validated,
                            false,
                            0,
                            0,
                            reason
                    );
                }

                DiagnosticLog.logInfo("restricted_network_assessment restricted=" + assessment.restricted
                        + " validated=" + assessment.isValidated()
                        + " captive=" + assessment.isCaptive()
                        + " probes=" + assessment.passedProbes() + "/" + assessment.totalProbes()
                        + " reason=" + assessment.reason());

                // The flags passed here tell the builder whether fallbacks are forced after plain,
                // forced alone, and whether the network was judged restricted.
                List<ReserveCandidate> strategies = BypassStrategies.buildStrategies(
                        service.getApplicationContext(),
                        (ProxyConfig) profileRef.value,
                        physicalSignature,
                        cellular,
                        debugMode == NetworkMode.ForceFallbacksAfterPlain,
                        debugMode == NetworkMode.ForceFallbacksOnly,
                        assessment.restricted);
                DiagnosticLog.logInfo("entry_control_strategies total=" + strategies.size()
                        + " cellular=" + cellular
                        + " network=" + physicalSignature
                        + " mode=" + debugMode);

                List<String> failures = new ArrayList<>();
                // A reserved session is adopted only if it has the same network key and profile
                // id, its strategy is still in the list by id and profile, it is not closed, and
                // its age is 0 to 30000 ms. One made 12000 ms ago is adopted; one made 31000 ms
                // ago is closed and discarded.
                ReservedConnection reserved = service.reservedAttempt.getAndSet(null);
                if (reserved != null) {
                    boolean stillPresent = false;
                    for (ReserveCandidate strategy : strategies) {
                        if (Equality.areEqual(strategy.getId(), reserved.strategy().getId())
                                && Equality.areEqual(strategy.profile, reserved.strategy().profile)) {
                            stillPresent = true;
                            break;
                        }
                    }
                    boolean sameNetwork = Equality.areEqual(reserved.network().key, network.key);
                    boolean sameRoute = Equality.areEqual(reserved.strategy().profile.profileId, ((ProxyConfig) profileRef.value).profileId);
                    boolean closed = reserved.closedFlag().get();
                    long ageMs = SystemClock.elapsedRealtime() - reserved.createdAt();
                    if (sameNetwork && sameRoute && stillPresent && !closed && 0L <= ageMs && ageMs < 30001L) {
                        service.activeSession = reserved.session;
                        profileRef.value = reserved.strategy().profile;
                        service.activeStrategy = reserved.strategy();
                        service.activeProfile = (ProxyConfig) profileRef.value;
                        BypassStrategies.applyStrategy(reserved.strategy());
                        BypassStrategies.cacheSuccess(service.getApplicationContext(), ((ProxyConfig) profileRef.value).id, physicalSignature, reserved.strategy().getId());
                        DiagnosticLog.logInfo("reserve_adopted strategy=" + reserved.strategy().getId());
                    } else {
                        ControlSession stale = reserved.session;
                        if (stale != null) {
                            stale.closed.set(true);
                            stale.readerThread.interrupt();
                            try { stale.connection.closeAction.invoke(); } catch (Throwable ignored) {}
                        }
                        DiagnosticLog.logInfo("reserve_discarded reason=stale_or_ineligible");
                    }
                }

                int index = 0;
                // Strategies are tried in list order until one leaves activeSession set, and an
                // adopted reserve skips the loop entirely. A strategy succeeds only if its session
                // opens, the HTTP check passes within its one retry, and a ByeDPI strategy finds
                // its local process running.
                for (ReserveCandidate strategy : strategies) {
                    if (service.activeSession != null) break;
                    ProxyConfig strategyProfile = strategy.profile;
                    try {
                        BypassStrategies.applyStrategy(strategy);
                        DiagnosticLog.logInfo("entry_control_strategy index=" + index + "" + strategy.getId()
                                + " source=" + strategy.getSource()
                                + " host=" + strategyProfile.entryAddress().host + ":" + strategyProfile.entryAddress().port
                                + " data=" + strategyProfile.entryAddress().dataHost + ":" + strategyProfile.entryAddress().dataPort
                                + " mode=" + strategyProfile.entryTransport.config.mode
                                + " desync=" + strategyProfile.entryTransport.config.desync.mode);

                        service.activeSession = TransportFactory.openControlSessionDefault(
                                strategyProfile,
                                new ProbeCallback(service, 3),
                                new ProbeCallback(service, 4),
                                socketFactory);
                        ControlSession candidate = service.activeSession;

                        service.checkEntryMuxHttpWithRetry(strategyProfile, candidate.getId(), socketFactory);
                        if (Equality.areEqual(strategyProfile.entryTransport.config.desync.mode, "byedpi") && !ByeDpiProcessManager.isRunning()) {
                            throw new IllegalStateException("ByeDPI strategy connected without an active local desync process.");
                        }
                        profileRef.value = strategyProfile;
                        service.activeStrategy = strategy;
                        service.activeProfile = strategyProfile;
                        BypassStrategies.cacheSuccess(service.getApplicationContext(), ((ProxyConfig) profileRef.value).id, physicalSignature, strategy.getId());
                    } catch (Exception exception) {
                        String message = exception.getMessage();
                        if (message == null) message = exception.getClass().getSimpleName();
                        TunnelSettings config = strategyProfile.entryTransport.config;
                        String strategyDescriptor = strategy.getId() + "/" + strategyProfile.entryAddress().host + ":" + strategyProfile.entryAddress().port + "/" + config.mode + "/" + config.desync.mode;
                        failures.add(strategyDescriptor + ": " + message);
                        DiagnosticLog.log("WARN",
                                "entry_control_strategy_failed index=" + index + ""
                                        + strategy.getId() + " error=" + message);
                        ControlSession failed = service.activeSession;
                        if (failed != null) {
                            failed.closed.set(true);
                            failed.readerThread.interrupt();
                            try { failed.connection.closeAction.invoke(); } catch (Throwable ignored) {}
                        }
                        service.activeSession = null;
                        ByeDpiProcessManager.stop();
                        BypassStrategies.recordFailure(service.getApplicationContext(), ((ProxyConfig) profileRef.value).id, physicalSignature, strategy.getId());
                    }
                    index++;
                }
                // When no strategy worked, the error lists each failed strategy's descriptor and
                // message joined by " | ".
                if (service.activeSession == null) {
                    throw new IllegalStateException("All mobile entry endpoints failed: " + ListOps.joinToString(failures, " | ", null, null, null, 62));
                }

                ControlSession readySession = service.activeSession;
                DiagnosticLog.logInfo("entry_control_ready session=" + (readySession != null ? readySession.getId() : null));

                // Stop checkpoints: a stop that arrived during the slow steps tears down the fresh
                // session here instead of going on.
                if (service.stopRequested.get()) {
                    stopCurrentSession(service);
                    return;
                }

                if (((ProxyConfig) profileRef.value).exit != null) {
                    DiagnosticLog.logInfo("exit_control_skipped reason=russian_two_hop_routing");
                }
                if (service.stopRequested.get()) {
                    stopCurrentSession(service);
                    return;
                }

                // Touches the libbox binding so a missing library is reported before use.
                Object libboxCheck;
                try {
                    libboxCheck = Libbox.class;
                    int clashMode = Libbox.CommandClashMode;
                } catch (Throwable t) {
                    libboxCheck = new FailureResult(t);
                }
                if (libboxCheck instanceof FailureResult) {
                    throw new IllegalStateException("sing-box libbox is not packaged into this APK.");
                }
                String entrySession = service.activeSession.getId();
                // UDP readiness is passed to the data plane; a false result does not stop the
                // start.
                boolean udpReady = probeUdpForProfile(service, (ProxyConfig) profileRef.value, service.activeSession.getId(), network);

                try {
                    String packageName = service.getPackageName();

                    SingBoxManager candidate = new SingBoxManager(service, packageName, (ProxyConfig) profileRef.value,
                            service.activeSession.getId(), new ProbeCallback(service, 5), new ProbeCallback(service, 6),
                            socketFactory, network, udpReady, new EntryHealthCheck(service, profileRef, entrySession, network, 1),
                            new ProbeCallback(service, 7), new ProbeCallback(service, 8));
                    // The manager is stored and tunnelActive set only after start returns. If
                    // start throws, the catch below stops whatever is stored.
                    candidate.start();
                    service.dataPlane = candidate;
                    tunnelActive.set(true);
                    // A successful start resets the backoff, so the next failure waits 2 s again.
                    service.retryCount.set(0);
                    // The monitor is registered only after the tunnel is up; until then no network
                    // callback exists that could request a restart.
                    service.registerNetworkMonitor();

                    ProxyConfig runningProfile = (ProxyConfig) profileRef.value;
                    String runningSession = service.activeSession.getId();
                    ReserveCandidate activeStrategySnapshot = service.activeStrategy;
                    if (activeStrategySnapshot == null) {
                        throw new IllegalStateException("Active mobile strategy is missing.");
                    }
                    service.startHealthThread(runningProfile, runningSession, socketFactory, activeStrategySnapshot, physicalSignature);

                    Context appContext = service.getApplicationContext();
                    // Arms the one-shot watchdog 15 minutes ahead on the elapsed-realtime wakeup
                    // clock, type 2. Request code 4102 matches the one used by the cancel calls in
                    // the stop paths.
                    AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
                    if (alarmManager != null) {
                        long firstWake = SystemClock.elapsedRealtime() + 900000L;
                        Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
                        watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
                        int watchdogFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                        PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, watchdogFlags);
                        alarmManager.setAndAllowWhileIdle(2, firstWake, pi);
                        DiagnosticLog.log("INFO", "vpn_watchdog_scheduled interval_ms=900000");
                    }

                    ReserveCandidate kindSource = service.activeStrategy;
                    String kind = kindSource != null ? kindSource.getKind() : null;
                    ReserveCandidate idSource = service.activeStrategy;
                    StatusInfo info = StatusSource.resolve(kind, idSource != null ? idSource.getId() : null);
                    TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Running, info.name(), service.entryCountry, GeoRouting.userCountry, info.text(), info.hint()));
                    showRunningNotification(service);
                } catch (Exception error) {
                    DiagnosticLog.logError("sing_box_dataplane_failed", error);
                    SingBoxManager manager = service.dataPlane;
                    if (manager != null) manager.stop();
                    service.dataPlane = null;
                    throw error;
                }
            } catch (Exception error) {
                DiagnosticLog.logError("tunnel_lifecycle_failed", error);
                if (service.stopRequested.get()) return;
                if (ErrorClassifier.isRetryable(error)) {
                    TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Starting, "Связь прервалась. Переподключаю VPN..."));
                    String message = error.getMessage();
                    if (message == null) message = error.getClass().getSimpleName();
                    service.scheduleTunnelRestart("startup failed: " + message, false);
                } else {
                    service.terminalFailure.set(true);
                    TunnelManager.INSTANCE.publish(new StatusEvent(errorState, ErrorClassifier.describe(error)));
                    service.stopSelfAfterFailure();
                }
            }
        } finally {
            // Runs on every exit, early returns included, so a later start is allowed.
            service.starting.set(false);
        }
    }

    private static void showRunningNotification(AllaLiaVpnService service) {
        service.showNotification(service.getString(R.string.vpn_running), false);
    }

    /**
     * Replaces the health thread: the old one is interrupted, and the new one is a daemon so it
     * does not keep the process alive on its own.
     */
    public final void startHealthThread(ProxyConfig profile, String sessionId, SocketFactory socketFactory, ReserveCandidate strategy, String networkSignature) {
        healthIdle.set(true);
        Thread previous = healthThread;
        if (previous != null) previous.interrupt();
        healthThread = null;
        healthIdle.set(false);

        Thread thread = new Thread(new HealthRunnable(this, profile, sessionId, socketFactory, strategy, networkSignature, 1), "allalia-runtime-health");
        thread.setDaemon(true);
        thread.start();
        healthThread = thread;
    }

    /**
     * Logs, then lets only the first call proceed. terminalFailure keeps onDestroy from
     * overwriting the Stopping status with Idle.
     */
    public final void stopTunnel(String reason) {
        DiagnosticLog.log("INFO", "stop_tunnel_lifecycle ".concat(reason));
        if (!stopRequested.compareAndSet(false, true)) return;
        restartPending.set(false);
        cleanupResources(false);
        terminalFailure.set(true);
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Stopping, reason, null, null, null, null));
        // 1 is STOP_FOREGROUND_REMOVE, which also removes the notification.
        stopForeground(1);
        stopSelf();
    }

    /**
     * Used when a start cannot go on. It clears the persisted wish and cancels the watchdog so
     * nothing restarts the tunnel. The stop flag is set before cleanup so queued work stands down.
     */
    public final void stopSelfAfterFailure() {
        DiagnosticLog.log("INFO", "stop_self_after_failure");

        getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE).edit()
                .putBoolean("vpn_desired", false).apply();
        DiagnosticLog.log("INFO", "vpn_desired_state desired=false");

        Context appContext = getApplicationContext();
        AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
            watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
            int watchdogFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, watchdogFlags);
            alarmManager.cancel(pi);
        }
        DiagnosticLog.log("INFO", "vpn_watchdog_cancelled");

        stopRequested.set(true);
        restartPending.set(false);
        cleanupResources(false);
        stopForeground(1);
        stopSelf();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The ByeDPI manager gets the application context when the service is created, before any
        // start command.
        ByeDpiProcessManager.appContext = getApplicationContext();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        // A null intent means a sticky restart by the system. That case, or a missing action,
        // picks resume when the VPN is still wanted and stop otherwise.
        if (intent == null || (action = intent.getAction()) == null) {
            boolean desiredOnStart = getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE)
                    .getBoolean("vpn_desired", false);
            action = desiredOnStart ? "com.allalia.mobile.action.RESUME_VPN" : "com.allalia.mobile.action.STOP_VPN";
        }
        String source;
        // The source is only logged: "android_sticky_restart" for a null intent and "unspecified"
        // when the extra is absent.
        if (intent == null || (source = intent.getStringExtra("com.allalia.mobile.extra.COMMAND_SOURCE")) == null) {
            source = intent == null ? "android_sticky_restart" : "unspecified";
        }
        String originalAction;
        if (intent == null || (originalAction = intent.getAction()) == null) {
            originalAction = "null";
        }
        DiagnosticLog.log("INFO", "service_on_start action="
                + action + " original=" + originalAction
                + " source=" + source + " start_id=" + startId + " flags=" + flags);

        // The first switch records the wish and arms or cancels the watchdog. Reconnect and
        // unknown actions leave both untouched.
        switch (action) {
            case "com.allalia.mobile.action.START_VPN":
            case "com.allalia.mobile.action.RESUME_VPN": {
                getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE)
                        .edit().putBoolean("vpn_desired", true).apply();
                DiagnosticLog.log("INFO", "vpn_desired_state desired=true");
                Context appContext = getApplicationContext();
                AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
                if (alarmManager != null) {
                    long now = SystemClock.elapsedRealtime();
                    Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
                    watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
                    PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.setAndAllowWhileIdle(2, now + 900000L, pi);
                    DiagnosticLog.log("INFO", "vpn_watchdog_scheduled interval_ms=900000");
                }
                break;
            }

            case "com.allalia.mobile.action.STOP_VPN":
            case "com.allalia.mobile.action.PAUSE_VPN": {
                getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE)
                        .edit().putBoolean("vpn_desired", false).apply();
                DiagnosticLog.log("INFO", "vpn_desired_state desired=false");
                Context appContext = getApplicationContext();
                AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
                if (alarmManager != null) {
                    Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
                    watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
                    PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(pi);
                }
                DiagnosticLog.log("INFO", "vpn_watchdog_cancelled");
                break;
            }

            default:
                break;
        }

        // Dispatch on the action's hash; each case re-checks the exact action string.
        switch (action.hashCode()) {
            // Pause tears down like a stop and publishes Idle. Unlike stopTunnel, it neither
            // leaves the foreground nor stops the service, so the paused notification with its
            // Resume action stays.
            case -2056096696: {
                if (!action.equals("com.allalia.mobile.action.PAUSE_VPN")) break;
                DiagnosticLog.log("INFO", "pause_tunnel_lifecycle");
                stopRequested.set(true);
                restartPending.set(false);
                cleanupResources(false);
                terminalFailure.set(true);
                String pausedMessage = getString(R.string.vpn_paused_message);
                TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Idle, pausedMessage, null, null, null, null));
                showNotification(getString(R.string.vpn_paused), true);
                return START_STICKY;
            }
            case 1293771433:
                if (!action.equals("com.allalia.mobile.action.RECONNECT_VPN")) break;
                // A running tunnel is restarted through the backoff path. Otherwise the flags are
                // cleared and a fresh start runs, with retryCount kept as it was.
                if (tunnelActive.get()) {
                    scheduleTunnelRestart("VPN region changed", false);
                    return START_STICKY;
                }
                stopRequested.set(false);
                terminalFailure.set(false);
                restartPending.set(false);
                startTunnel();
                return START_STICKY;
            case 147283973:
                if (!action.equals("com.allalia.mobile.action.RESUME_VPN")) break;
                stopRequested.set(false);
                terminalFailure.set(false);
                // A start runs only when nothing is running, starting or pending, and it resets
                // the backoff; otherwise the request is only logged.
                if (!tunnelActive.get() && !starting.get() && !restartPending.get()) {
                    retryCount.set(0);
                    startTunnel();
                    return START_STICKY;
                }
                DiagnosticLog.log("INFO", "service_resume_ignored_already_running active=" + tunnelActive.get()
                        + " starting=" + starting.get() + " restart=" + restartPending.get());
                return START_STICKY;
            case 791701018:
                if (!action.equals("com.allalia.mobile.action.STOP_VPN")) break;
                stopTunnel("VPN отключён.");
                return START_STICKY;
            case -719848268:
                if (!action.equals("com.allalia.mobile.action.START_VPN")) break;
                stopRequested.set(false);
                terminalFailure.set(false);
                if (!tunnelActive.get() && !starting.get() && !restartPending.get()) {
                    retryCount.set(0);
                    startTunnel();
                    return START_STICKY;
                }
                DiagnosticLog.log("INFO", "service_start_ignored_already_running active=" + tunnelActive.get()
                        + " starting=" + starting.get() + " restart=" + restartPending.get());
                return START_STICKY;
            default:
                break;
        }
        // Reached for unknown actions, and when a matching hash belongs to a different string, so
        // an error status is published.
        TunnelManager.INSTANCE.publish(new StatusEvent(
                TunnelState.Error,
                "Не удалось выполнить действие VPN.",
                null, null, null, null
        ));
        // Every path returns START_STICKY, so the system may restart the service with a null
        // intent, which is handled at the top.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // The stop flag is set first so running tasks see it. shutdown lets a running task finish
        // but accepts no new ones.
        stopRequested.set(true);
        cleanupResources(false);
        controlExecutor.shutdown();
        cleanupExecutor.shutdown();
        recoveryExecutor.shutdown();
        super.onDestroy();

        // A wish still set to true means the service ended without a user stop, so the watchdog is
        // armed to fire in 15 minutes.
        boolean vpnDesired = getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE)
                .getBoolean("vpn_desired", false);
        if (vpnDesired) {
            Context appContext = getApplicationContext();
            AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
            if (alarmManager != null) {
                long firstWake = SystemClock.elapsedRealtime() + 900000L;
                Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
                watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
                PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.setAndAllowWhileIdle(2, firstWake, pi);
                DiagnosticLog.log("INFO", "vpn_watchdog_scheduled interval_ms=900000");
            }
        }

        // Idle is published only for an ordinary destroy; a stop, pause or failure already
        // published its own status.
        if (!terminalFailure.get()) {
            TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Idle, "VPN отключён.", null, null, null, null));
        }
    }

    @Override
    public final void onRevoke() {
        // The wish is cleared and the watchdog cancelled before stopTunnel, so the following
        // onDestroy finds the wish false and arms nothing.
        DiagnosticLog.log("WARN", "vpn_permission_revoked");

        getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE).edit()
                .putBoolean("vpn_desired", false).apply();
        DiagnosticLog.log("INFO", "vpn_desired_state desired=false");
        Context appContext = getApplicationContext();
        AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            Intent watchdogIntent = new Intent(appContext, AllaLiaVpnWatchdogReceiver.class);
            watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
            PendingIntent pi = PendingIntent.getBroadcast(appContext, 4102, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pi);
        }
        DiagnosticLog.log("INFO", "vpn_watchdog_cancelled");

        // stopTunnel publishes this message as the Stopping reason and sets terminalFailure.
        stopTunnel("Разрешение VPN отозвано.");
        super.onRevoke();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it. The
        // declared return type is never produced, so callers write throw rethrow(x) to end the
        // statement.
        throw (T) thrown;
    }
}
