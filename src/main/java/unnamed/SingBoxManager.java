/*
 * Runs a sing-box data plane inside the VPN service. start performs Libbox setup once per process,
 * opens six loopback SOCKS5 servers on OS-chosen ports, builds a config that routes to those
 * ports, checks it with a UDP DNS fallback, and launches it through a libbox CommandServer. The
 * running flag pairs start with stop, and any Exception during start calls stop to tear down
 * whatever was already opened. stop closes the service, the TUN and the command server, then every
 * local server with its lanes, UDP relays and executor, logging close failures instead of throwing
 * them. The DNS callbacks, socket factory and hooks held here are handed to each local server.
 */
package unnamed;

import com.allalia.mobile.app.ListStringIterator;
import com.allalia.mobile.app.SingBoxAndroidPlatform;
import com.allalia.mobile.app.AllaLiaVpnService;

import io.nekohasekai.libbox.CommandServer;
import io.nekohasekai.libbox.Libbox;
import io.nekohasekai.libbox.OverrideOptions;
import io.nekohasekai.libbox.SetupOptions;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

import org.json.JSONException;

public final class SingBoxManager {
    /**
     * Static, so Libbox.setup runs at most once per process, across all managers and restarts.
     */
    public static final AtomicBoolean libboxSetupDone = new AtomicBoolean(false);

    public final AllaLiaVpnService vpnService;
    public final ProxyConfig settings;
    public final String host;
    public final String profile;
    public final ProbeCallback dnsRemote;
    public final ProbeCallback dnsDirect;

    public final SocketFactory socketFactory;
    public final ConnectionSpec platformHooks;
    public final Producer heartbeatTask;
    public final ProbeCallback dnsLocal;
    public final ProbeCallback logger;

    /**
     * Set by start and cleared by stop through compareAndSet, so a second start while running, or
     * a stop while not running, does nothing.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Its stopped flag is seeded from the constructor's heartbeat argument.
     */
    public final RetryState retryState;
    /**
     * Single thread that runs the periodic heartbeat; stop calls shutdownNow on it.
     */
    public final ScheduledExecutorService scheduler;
    /**
     * Every Socks5Server made by startLocalSocks, kept so stop can close each one; emptied at the
     * end of stop.
     */
    public final ArrayList localServers = new ArrayList();
    /**
     * Set by start, replaced by the fallback in validateConfig when the first check fails, and set
     * to null by stop.
     */
    public String config;
    public SingBoxAndroidPlatform platform;
    public CommandServer commandServer;

    public SingBoxManager(AllaLiaVpnService vpnService, String profile, ProxyConfig settings, String host, ProbeCallback dnsRemote, ProbeCallback dnsDirect, SocketFactory socketFactory, ConnectionSpec platformHooks, boolean heartbeat, Producer heartbeatTask, ProbeCallback dnsLocal, ProbeCallback logger) {
        // The getClass calls throw NullPointerException at once for a null settings or host; the
        // other arguments are not checked.
        settings.getClass();
        host.getClass();
        this.vpnService = vpnService;
        this.profile = profile;
        this.settings = settings;
        this.host = host;
        this.dnsRemote = dnsRemote;
        this.dnsDirect = dnsDirect;
        this.socketFactory = socketFactory;
        this.platformHooks = platformHooks;
        this.heartbeatTask = heartbeatTask;
        this.dnsLocal = dnsLocal;
        this.logger = logger;
        RetryState state = new RetryState();
        state.stopped = heartbeat;
        this.retryState = state;
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Returns the config to run: the current one if Libbox.checkConfig accepts it, otherwise a
     * rebuild with false as the last build argument, which is then checked and stored in config.
     */
    public final String validateConfig(RouteConfig routeConfig) throws JSONException {
        String current = this.config;
        // start always sets config before calling here, so this branch is hit only by a call made
        // outside start.
        if (current == null) {
            Checks2.fail("sing-box config was not created.");
            return null;
        }
        Object result = null;
        // The outcome becomes a value, Success or an ErrorWrapper, so a failed check falls through
        // to the fallback instead of propagating.
        try {
            Libbox.checkConfig(current);
            result = Success.INSTANCE;
        } catch (Throwable failure) {
            result = new ErrorWrapper(failure);
        }
        if (!(result instanceof ErrorWrapper)) {
            Success success = (Success) result;
            DiagnosticLog.log("INFO", "sing_box_check_config_ok dns=doh");
            return current;
        }
        Throwable error = ResultUnwrapper.exceptionOrNull(result);
        if (error != null) {
            String message = error.getMessage();
            // Uses the exception's simple class name when it has no message, so the log line
            // always names a cause.
            if (message == null) {
                message = error.getClass().getSimpleName();
            }
            DiagnosticLog.log("WARN", "sing_box_check_config_doh_failed ".concat(message));
        }
        List list = ConfigBuilder2.DEFAULTS;
        String fallback = ConfigBuilder2.build(this.profile, routeConfig, false);
        // Unlike the first check, a failure here is not caught; inside start it leads to stop and
        // a rethrow.
        Libbox.checkConfig(fallback);
        this.config = fallback;
        DiagnosticLog.log("INFO", "sing_box_check_config_ok dns=udp_fallback");
        return fallback;
    }

    public final void start() throws IOException, NoSuchAlgorithmException, JSONException {
        ProbeCallback logger = this.logger;
        String profile = this.profile;
        // Only the false-to-true transition proceeds; any later call while running returns without
        // doing anything.
        if (this.running.compareAndSet(false, true)) {
            Object libboxCheck = null;
            // Reading a Libbox constant forces the class to load; if the library is absent this
            // throws, and the wrapper routes to the failure message at the end.
            try {
                int i = Libbox.CommandClashMode;
                libboxCheck = Libbox.class;
            } catch (Throwable failure) {
                libboxCheck = new ErrorWrapper(failure);
            }
            if (!(libboxCheck instanceof ErrorWrapper)) {
                AllaLiaVpnService vpnService = this.vpnService;
                if (libboxSetupDone.compareAndSet(false, true)) {
                    // Base and working directories live under the app's files dir, the temp
                    // directory under its cache dir; mkdirs results are not checked.
                    File baseDir = FileUtils.resolve(vpnService.getFilesDir(), "sing-box");
                    File workDir = FileUtils.resolve(baseDir, "work");
                    File tempDir = FileUtils.resolve(vpnService.getCacheDir(), "sing-box");
                    baseDir.mkdirs();
                    workDir.mkdirs();
                    tempDir.mkdirs();
                    SetupOptions setupOptions = new SetupOptions();
                    setupOptions.setBasePath(baseDir.getAbsolutePath());
                    setupOptions.setWorkingPath(workDir.getAbsolutePath());
                    setupOptions.setTempPath(tempDir.getAbsolutePath());
                    setupOptions.setFixAndroidStack(false);
                    setupOptions.setCommandServerListenPort(0);
                    setupOptions.setCommandServerSecret("");
                    setupOptions.setLogMaxLines(1200L);
                    setupOptions.setDebug(false);
                    Libbox.setup(setupOptions);
                    DiagnosticLog.log("INFO", "sing_box_setup_done base=" + baseDir.getAbsolutePath());
                }
                try {
                    // Each call binds a new loopback server and returns its port; the six ports go
                    // into RouteConfig so the built config sends each route to its matching local
                    // server. A null route is logged as AUTO.
                    int autoPort = startLocalSocks("", null);
                    int directPort = startLocalSocks("", RouteMode.DIRECT);
                    RouteMode routeMode = RouteMode.RU_SINGLE;
                    int ruSinglePort = startLocalSocks("", routeMode);
                    int ruBankPort = startLocalSocks("", routeMode);
                    int foreignDoublePort = startLocalSocks("allalia-foreign-double", RouteMode.FOREIGN_DOUBLE);
                    int foreignSinglePort = startLocalSocks("allalia-foreign-single", RouteMode.FOREIGN_SINGLE);
                    RouteConfig routeConfig = new RouteConfig(autoPort, directPort, ruSinglePort, ruBankPort, foreignDoublePort, foreignSinglePort);
                    // The first build passes true; validateConfig may replace it with the false
                    // variant.
                    this.config = ConfigBuilder2.build(profile, routeConfig, true);
                    DiagnosticLog.log("INFO", "sing_box_check_config_start");
                    String checkedConfig = validateConfig(routeConfig);
                    // The length in chars and a SHA-256 of the bytes in TextEncoding.CHARSET are
                    // logged; the config text itself is not.
                    int length = checkedConfig.length();
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    byte[] bytes = checkedConfig.getBytes(TextEncoding.CHARSET);
                    bytes.getClass();
                    byte[] digest = sha256.digest(bytes);
                    digest.getClass();
                    DiagnosticLog.log("INFO", "sing_box_config_ready bytes=" + length + " sha256=" + ListOps.joinToString(Bytes.asList(digest), "", null, null, new SwitchFunction(9), 30));
                    DiagnosticLog.log("INFO", "sing_box_new_command_server_start");
                    // Stored before the server is created, so if a later step throws, the stop
                    // call in the catch still reaches forceCloseTun.
                    SingBoxAndroidPlatform singBoxAndroidPlatform = new SingBoxAndroidPlatform(vpnService, this.platformHooks);
                    this.platform = singBoxAndroidPlatform;
                    // The handler wraps the logger callback; the platform is the one just stored.
                    CommandServer server = Libbox.newCommandServer(new SwitchHandler(10, logger), singBoxAndroidPlatform);
                    DiagnosticLog.log("INFO", "sing_box_new_command_server_ok");
                    this.commandServer = server;
                    DiagnosticLog.log("INFO", "sing_box_command_server_start");
                    server.start();
                    DiagnosticLog.log("INFO", "sing_box_command_server_ok");
                    DiagnosticLog.log("INFO", "sing_box_service_start");
                    OverrideOptions overrideOptions = new OverrideOptions();
                    overrideOptions.setAutoRedirect(false);
                    // The profile string is passed as the only excluded package.
                    overrideOptions.setExcludePackage(new ListStringIterator(CollectionUtils.singletonList(profile)));
                    // Starts the service with the checked text, which after validateConfig is the
                    // same string held in config.
                    server.startOrReloadService(checkedConfig, overrideOptions);
                    DiagnosticLog.log("INFO", "sing_box_service_ok");
                    Producer heartbeatTask = this.heartbeatTask;
                    // The heartbeat runs only when native UDP is enabled: first after 5 seconds,
                    // then 15 seconds after each run ends, on the single scheduler thread.
                    if (this.settings.nativeUdpEnabled) {
                        this.scheduler.scheduleWithFixedDelay(new DispatchTask(this, 29, heartbeatTask), 5L, 15L, TimeUnit.SECONDS);
                    }
                    logger.accept("sing-box dataplane active.");
                    DiagnosticLog.log("INFO", "sing_box_dataplane_started auto=" + autoPort + " direct=" + directPort + " ru_single=" + ruSinglePort + " ru_bank=" + ruBankPort + " foreign_double=" + foreignDoublePort + " foreign_single=" + foreignSinglePort);
                    return;
                } catch (Exception e) {
                    stop();
                    throw e;
                }
            }
            // Reached only when the Libbox probe above failed.
            Checks2.fail("sing-box libbox.aar is not present. Build it into android/app/libs/libbox.aar first.");
        }
    }

    /**
     * Creates, registers and starts one Socks5Server, returning the port it listens on.
     */
    public final int startLocalSocks(String name, RouteMode routeMode) throws IOException {
        MuxSwitch muxSwitch = new MuxSwitch(5, this);
        ProbeCallback dnsLocal = this.dnsLocal;
        ProxyConfig settings = this.settings;
        String host = this.host;
        ProbeCallback dnsRemote = this.dnsRemote;
        ProbeCallback dnsDirect = this.dnsDirect;
        SocketFactory socketFactory = this.socketFactory;
        ConnectionSpec platformHooks = this.platformHooks;
        Socks5Server protocolHandler = new Socks5Server(name, routeMode, settings, host, dnsRemote, dnsDirect, socketFactory, platformHooks, muxSwitch, dnsLocal);
        // Registered before binding, so if binding throws, stop still finds and closes this
        // server.
        this.localServers.add(protocolHandler);
        // A new server is not running, so this normally succeeds; otherwise the existing socket's
        // port, or 0 with no socket, is returned without binding again.
        if (!protocolHandler.running.compareAndSet(false, true)) {
            ServerSocket serverSocket = protocolHandler.serverSocket;
            if (serverSocket != null) {
                return serverSocket.getLocalPort();
            }
            return 0;
        }
        // Port 0 lets the OS pick a free port; the socket has a backlog of 128 and is bound only
        // to the server's loopbackAddress.
        ServerSocket socket = new ServerSocket(0, 128, InetAddress.getByName(protocolHandler.loopbackAddress));
        socket.setReuseAddress(true);
        protocolHandler.serverSocket = socket;
        // The accept loop runs on the server's own executor, so this method returns the port at
        // once.
        protocolHandler.executor.execute(new SwitchRunnable(protocolHandler, 2, socket));
        Object route = routeMode == null ? "AUTO" : routeMode;
        DiagnosticLog.log("INFO", "local_socks_started name=" + name + " route=" + route + " port=" + socket.getLocalPort());
        return socket.getLocalPort();
    }

    /**
     * Tears down in a fixed order: heartbeat, service, TUN, command server, then each local
     * server.
     */
    public final void stop() {
        MuxClient muxClient;
        if (this.running.compareAndSet(true, false)) {
            // shutdownNow comes first, so no heartbeat run starts during the rest of the teardown.
            this.scheduler.shutdownNow();
            Object closeServiceResult = null;
            try {
                CommandServer commandServer = this.commandServer;
                // With no command server the result stays null, which is not an ErrorWrapper, so
                // the WARN branch is skipped.
                if (commandServer != null) {
                    commandServer.closeService();
                    closeServiceResult = Success.INSTANCE;
                } else {
                    closeServiceResult = null;
                }
            } catch (Throwable failure) {
                closeServiceResult = new ErrorWrapper(failure);
            }
            if (!(closeServiceResult instanceof ErrorWrapper)) {
                Success success = (Success) closeServiceResult;
                DiagnosticLog.log("INFO", "sing_box_close_service_ok");
            }
            Throwable closeServiceError = ResultUnwrapper.exceptionOrNull(closeServiceResult);
            if (closeServiceError != null) {
                String message = closeServiceError.getMessage();
                if (message == null) {
                    message = closeServiceError.getClass().getSimpleName();
                }
                DiagnosticLog.log("WARN", "sing_box_close_service_failed ".concat(message));
            }
            SingBoxAndroidPlatform singBoxAndroidPlatform = this.platform;
            if (singBoxAndroidPlatform != null) {
                // The TUN is force-closed after closeService and before the command server itself
                // is closed.
                singBoxAndroidPlatform.forceCloseTun();
            }
            Object closeResult = null;
            try {
                CommandServer server = this.commandServer;
                if (server != null) {
                    server.close();
                    closeResult = Success.INSTANCE;
                } else {
                    closeResult = null;
                }
            } catch (Throwable failure) {
                closeResult = new ErrorWrapper(failure);
            }
            if (!(closeResult instanceof ErrorWrapper)) {
                Success success = (Success) closeResult;
                DiagnosticLog.log("INFO", "sing_box_command_server_closed");
            }
            Throwable closeError = ResultUnwrapper.exceptionOrNull(closeResult);
            if (closeError != null) {
                String message = closeError.getMessage();
                if (message == null) {
                    message = closeError.getClass().getSimpleName();
                }
                DiagnosticLog.log("WARN", "sing_box_command_server_close_failed ".concat(message));
            }
            // Cleared even when a close failed, so a later start builds new objects.
            this.commandServer = null;
            this.platform = null;
            ArrayList servers = this.localServers;
            for (Object item : servers) {
                Socks5Server server = (Socks5Server) item;
                // A server already stopped is skipped here, though the clear below still drops it
                // from the list.
                if (server.running.compareAndSet(true, false)) {
                    ServerSocket serverSocket = server.serverSocket;
                    if (serverSocket != null) {
                        try {
                            // Close failures are swallowed so one bad socket does not halt the
                            // rest of the teardown.
                            serverSocket.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    server.serverSocket = null;
                    // All lanes and the UDP lane are closed and cleared while holding the lanes
                    // lock.
                    synchronized (server.lanes) {
                        ArrayList lanes = server.lanes;
                        for (Object laneItem : lanes) {
                            MuxClient lane = (MuxClient) laneItem;
                            try {
                                lane.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        server.lanes.clear();
                        muxClient = server.udpLane;
                        if (muxClient != null) {
                            try {
                                muxClient.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        server.udpLane = null;
                    }
                    Iterable iterable = server.udpFlows.values();
                    iterable.getClass();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        NativeUdpRelay nativeUdpRelay = (NativeUdpRelay) it.next();
                        // Each relay loses its pending entries, has its socket closed, which makes
                        // a blocking receive on it throw, and has its thread interrupted.
                        nativeUdpRelay.pendingMap.clear();
                        try {
                            DatagramSocket datagramSocket = nativeUdpRelay.socket;
                            if (datagramSocket != null) {
                                datagramSocket.close();
                            }
                        } catch (Throwable ignored) {
                        }
                        Thread thread = nativeUdpRelay.thread;
                        if (thread != null) {
                            thread.interrupt();
                        }
                    }
                    server.udpFlows.clear();
                    // shutdownNow interrupts the tasks running on this server's executor,
                    // including its accept loop.
                    server.executor.shutdownNow();
                    DiagnosticLog.log("INFO", "local_socks_stopped name=".concat(server.name));
                }
            }
            this.localServers.clear();
            // Dropped so validateConfig cannot reuse a config from an earlier run.
            this.config = null;
            DiagnosticLog.log("INFO", "sing_box_dataplane_stopped");
        }
    }
}
