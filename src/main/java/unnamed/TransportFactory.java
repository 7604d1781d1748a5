/*
 * Opens client connections to a relay and runs its setup exchanges, and also holds small factory
 * and lookup adapters. Sockets come from openProxiedSocket, which connects either directly or
 * through a local SOCKS5 desync proxy that it may start as a child process. openTlsSocket layers
 * TLS over that socket, and openRelaySocket adds a WebSocket upgrade for ws+tls.
 * openControlSession and openMuxTransport then exchange JSON lines over the result, either raw or
 * in WebSocket frames. The shared proxy process and its arguments live in ByeDpiProcessManager's
 * static references, and openMuxTransport needs the session_id that a completed openControlSession
 * returns.
 */
package unnamed;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportFactory implements ComponentFactory, ProfileSource, CipherSource {
    /**
     * Shared instances whose variant picks the branch in create: 3 builds a Multiplexer, and any
     * other value, including PRIMARY's 2, builds a ConfigBinder.
     */
    public static final TransportFactory PRIMARY = new TransportFactory(2);
    public static final TransportFactory SECONDARY = new TransportFactory(3);
    public final int variant;

    public TransportFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Binary search over a newline-separated, sorted rule list for the rule matching the
     * given labels (joined with '.' starting at {@code firstLabel}).
     */
    public static final String searchSuffixRule(byte[] rules, byte[][] labels, int firstLabel) {
        // Preconditions: rules must be sorted bytewise and end with a newline byte (10), because
        // the forward line-end scan below has no bound check. The window [low, high) always starts
        // at a line start or at the newline just before one.
        int high = rules.length;
        int low = 0;
        while (low < high) {
            // The midpoint can fall inside a line, so it is walked back to the preceding newline.
            // -1 stands for the start of the array, which makes start 0 for the first line.
            int lineStart = (low + high) / 2;
            while (lineStart > -1 && rules[lineStart] != 10) {
                lineStart--;
            }
            int start = lineStart + 1;
            int end = start;
            // end begins one past start, so each line is treated as at least one byte long before
            // its terminating newline.
            while (true) {
                end++;
                if (rules[end] == 10) {
                    break;
                }
            }
            int lineLength = end - start;
            int labelIndex = firstLabel;
            int byteIndex = 0;
            int compared = 0;
            boolean expectDot = false;
            int difference;
            // Compares the dotted label sequence with the rule byte by byte without building a
            // joined string. For labels {"co","uk"} from index 0, the bytes compared are c, o,
            // '.', u, k.
            while (true) {
                int current;
                if (expectDot) {
                    current = 46;
                    expectDot = false;
                } else {
                    current = labels[labelIndex][byteIndex] & 255;
                }
                // Bytes are masked to the unsigned range 0..255, so bytes at or above 0x80 sort
                // after ASCII, matching a bytewise sorted file.
                difference = current - (rules[start + compared] & 255);
                if (difference != 0) {
                    break;
                }
                compared++;
                byteIndex++;
                if (compared == lineLength) {
                    break;
                }
                if (labels[labelIndex].length != byteIndex) {
                    continue;
                }
                // Running out of labels ends the comparison with difference 0, and the length
                // comparison below decides the direction.
                if (labelIndex == labels.length - 1) {
                    break;
                }
                labelIndex++;
                // -1 because the next pass emits the dot instead of a label byte and then
                // increments byteIndex to 0, the new label's first byte.
                byteIndex = -1;
                expectDot = true;
            }
            // A negative difference means the labels sort before this line, so the window ends at
            // its preceding newline. A positive difference moves low past this line's newline.
            if (difference < 0) {
                high = lineStart;
            } else if (difference > 0) {
                low = end + 1;
            } else {
                // On an equal common prefix the shorter side sorts first. Remaining label bytes
                // are summed without the dots between labels. Only an exact tie returns the rule
                // line, decoded as UTF-8.
                int remainingInRule = lineLength - compared;
                int remainingInLabels = labels[labelIndex].length - byteIndex;
                int labelCount = labels.length;
                for (int next = labelIndex + 1; next < labelCount; next++) {
                    remainingInLabels += labels[next].length;
                }
                if (remainingInLabels < remainingInRule) {
                    high = lineStart;
                } else if (remainingInLabels > remainingInRule) {
                    low = end + 1;
                } else {
                    Charset charset = StandardCharsets.UTF_8;
                    return new String(rules, start, lineLength, charset);
                }
            }
        }
        // The window is empty, so no line matched.
        return null;
    }

    /**
     * Connects a TCP socket to serverAddress:port, either directly or through a local SOCKS5 proxy
     * chosen from tunnelSettings.desync when useDesync is set. The timeout serves as both connect
     * timeout and read timeout. A failure after the socket is created closes the socket and
     * rethrows.
     */
    public static Socket openProxiedSocket(int port, int timeout, TunnelSettings tunnelSettings, FailureCallback failureCallback, String serverAddress, SocketFactory factory, boolean useDesync) throws IOException {
        InetSocketAddress proxyAddress;
        if (useDesync) {
            BypassMode bypassMode = tunnelSettings.desync;
            // Mode "off", like useDesync false, leads to a direct connection.
            if (!Equality.areEqual(bypassMode.mode, "off")) {
                String configuredHost = bypassMode.localHost;
                // A null or blank localHost leaves the proxy host as the empty string.
                String proxyHost = "";
                if (configuredHost != null) {
                    if (!StringUtils.isBlank(configuredHost)) {
                        proxyHost = configuredHost;
                    }
                } else {
                    proxyHost = "";
                }
                Integer configuredPort = bypassMode.localPort;
                // A null, zero or negative localPort falls back to 10808.
                int proxyPort = configuredPort != null ? configuredPort.intValue() > 0 ? configuredPort.intValue() : 10808 : 10808;
                // For byedpi and auto the proxy is a child process held in ByeDpiProcessManager's
                // static references. A running process is reused only if it is alive, was started
                // with the current extra arguments, and its port accepts a connection.
                if (Equality.areEqual(bypassMode.mode, "byedpi") || Equality.areEqual(bypassMode.mode, "auto")) {
                    List extraArgs = (List) ByeDpiProcessManager.extraArgs.get();
                    AtomicReference processReference = ByeDpiProcessManager.process;
                    Process process = (Process) processReference.get();
                    boolean ready = process != null && process.isAlive()
                            && Equality.areEqual(ByeDpiProcessManager.runningArgs.get(), extraArgs)
                            && ByeDpiProcessManager.isPortOpen(proxyPort, proxyHost);
                    if (!ready) {
                        // getAndSet(null) clears the shared reference before the old process is
                        // destroyed, so it cannot be reused afterwards. runningArgs is cleared to
                        // match.
                        Process previousProcess = (Process) processReference.getAndSet(null);
                        if (previousProcess != null) {
                            try {
                                previousProcess.destroy();
                            } catch (Throwable ignored) {
                            }
                        }
                        ByeDpiProcessManager.runningArgs.set(null);
                        Context context = ByeDpiProcessManager.appContext;
                        File binaryFile = null;
                        if (context == null) {
                            DiagnosticLog.log("WARN", "desync_byedpi_not_initialized");
                        } else {
                            // A binary packaged in the native library directory is preferred, and
                            // it counts only if it exists and is non-empty.
                            String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                            if (nativeLibraryDir != null) {
                                File nativeBinary = new File(nativeLibraryDir, "libciadpi.so");
                                if (nativeBinary.exists() && nativeBinary.length() != 0) {
                                    DiagnosticLog.log("INFO", "desync_byedpi_native_binary path=" + nativeBinary.getAbsolutePath());
                                    binaryFile = nativeBinary;
                                }
                            }
                            if (binaryFile == null) {
                                // Pick the first supported ABI that ships a bundled binary in the assets.
                                String mostPreferredAbi = null;
                                // SUPPORTED_ABIS is ordered by preference, and an ABI counts only
                                // if its asset can be opened.
                                for (String abi : Build.SUPPORTED_ABIS) {
                                    try {
                                        context.getAssets().open(Errors2.concat("byedpi/", abi, "/ciadpi")).close();
                                        mostPreferredAbi = abi;
                                        break;
                                    } catch (IOException ignored) {
                                    }
                                }
                                if (mostPreferredAbi == null) {
                                    binaryFile = null;
                                } else {
                                    // The asset is extracted under the app's files directory, one
                                    // folder per ABI. It is copied only when the target is missing
                                    // or empty, so later starts reuse the extracted file.
                                    File abiDirectory = new File(context.getFilesDir(), "byedpi/".concat(mostPreferredAbi));
                                    abiDirectory.mkdirs();
                                    File extractedBinary = new File(abiDirectory, "ciadpi");
                                    String assetPath = Errors2.concat("byedpi/", mostPreferredAbi, "/ciadpi");
                                    if (!extractedBinary.exists() || extractedBinary.length() == 0) {
                                        InputStream assetStream = context.getAssets().open(assetPath);
                                        try {
                                            FileOutputStream fileOutputStream = new FileOutputStream(extractedBinary);
                                            try {
                                                // Copies in 8 KiB chunks until read returns -1.
                                                byte[] buffer = new byte[8192];
                                                int read = assetStream.read(buffer);
                                                while (read >= 0) {
                                                    fileOutputStream.write(buffer, 0, read);
                                                    read = assetStream.read(buffer);
                                                }
                                            } catch (Throwable copyFailure) {
                                                StreamUtils.closeFinally(fileOutputStream, copyFailure);
                                                throw copyFailure;
                                            }
                                            fileOutputStream.close();
                                        } catch (Throwable extractFailure) {
                                            StreamUtils.closeFinally(assetStream, extractFailure);
                                            throw extractFailure;
                                        }
                                        assetStream.close();
                                    }
                                    // Marks the file executable for its owner only. A failed
                                    // change is logged, but the start is still attempted.
                                    if (!extractedBinary.setExecutable(true, true)) {
                                        DiagnosticLog.log("WARN", "desync_byedpi_chmod_failed path=" + extractedBinary.getAbsolutePath());
                                    }
                                    binaryFile = extractedBinary;
                                }
                            }
                            // No binary was found, so the supported ABIs are logged comma-joined
                            // and ready stays false.
                            if (binaryFile == null) {
                                StringBuilder abis = new StringBuilder();
                                abis.append("");
                                int count = 0;
                                for (String abi : Build.SUPPORTED_ABIS) {
                                    if (++count > 1) {
                                        abis.append(",");
                                    }
                                    TextAppend.appendElement(abis, abi, null);
                                }
                                abis.append("");
                                DiagnosticLog.log("WARN", "desync_byedpi_binary_missing abis=".concat(abis.toString()));
                            } else {
                                // The command is the binary path, the listen host, --port with the
                                // proxy port, and --no-udp, followed by the configured extra
                                // arguments.
                                List baseCommand = CollectionUtils.listOf(new String[]{binaryFile.getAbsolutePath(), "", proxyHost, "--port", String.valueOf(proxyPort), "--no-udp"});
                                ArrayList command = ListOps.plus(baseCommand, extraArgs);
                                try {
                                    DiagnosticLog.log("INFO", "desync_byedpi_start " + ListOps.joinToString(command, " ", null, null, null, 62));
                                    // Merging stderr into stdout lets a single reader drain all
                                    // process output.
                                    Process startedProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
                                    // The process and its arguments are recorded right away, so
                                    // later calls can reuse the process or stop it through the
                                    // shared references.
                                    ByeDpiProcessManager.process.set(startedProcess);
                                    ByeDpiProcessManager.runningArgs.set(extraArgs);
                                    // The reader thread is a daemon, so it does not keep the
                                    // process alive on exit.
                                    Thread thread = new Thread(new MultiTask(27, startedProcess), "allalia-byedpi-log");
                                    thread.setDaemon(true);
                                    thread.start();
                                    // Polls the proxy port up to 20 times, 100 ms apart, about 2
                                    // seconds in all. If the port never opens, the process is
                                    // stopped and ready stays false.
                                    for (int attempt = 0; attempt < 20; attempt++) {
                                        if (ByeDpiProcessManager.isPortOpen(proxyPort, proxyHost)) {
                                            ready = true;
                                            break;
                                        }
                                        Thread.sleep(100L);
                                    }
                                    if (!ready) {
                                        DiagnosticLog.log("WARN", "desync_byedpi_port_not_ready");
                                        ByeDpiProcessManager.stop();
                                    }
                                } catch (Exception e) {
                                    String message = e.getMessage();
                                    if (message == null) {
                                        message = e.getClass().getSimpleName();
                                    }
                                    DiagnosticLog.log("WARN", "desync_byedpi_start_failed ".concat(message));
                                }
                            }
                        }
                    }
                    // If the proxy is ready it is used. In auto mode a missing proxy falls back to
                    // a direct connection. In byedpi mode a missing proxy is reported through
                    // Checks2.fail instead of connecting without it.
                    if (ready) {
                        DiagnosticLog.log("INFO", Errors2.concat("desync_byedpi_enabled mode=", bypassMode.mode, " proxy=", proxyHost, ":").append(proxyPort).toString());
                        proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
                    } else if (!Equality.areEqual(bypassMode.mode, "byedpi")) {
                        DiagnosticLog.log("INFO", "desync_auto_unavailable_continue_direct");
                        proxyAddress = null;
                    } else {
                        DiagnosticLog.log("WARN", "desync_byedpi_unavailable_fail_closed");
                        Checks2.fail("ByeDPI strategy requested, but the local desync proxy is unavailable.");
                        return null;
                    }
                } else if (bypassMode.localHost == null || bypassMode.localPort == null) {
                    DiagnosticLog.log("INFO", "desync_no_local_proxy mode=" + bypassMode.mode);
                    proxyAddress = null;
                } else {
                    DiagnosticLog.log("INFO", Errors2.concat("desync_proxy_enabled mode=", bypassMode.mode, " proxy=", proxyHost, ":").append(proxyPort).toString());
                    proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
                }
            } else {
                proxyAddress = null;
            }
        } else {
            proxyAddress = null;
        }
        Socket socket;
        // Direct connections use the supplied factory. A null factory, or one that throws (wrapped
        // as OutcomeFailure and logged), is replaced by a plain Socket. Proxied connections always
        // get a plain Socket and do not use the factory.
        if (proxyAddress == null) {
            Object createdSocket;
            try {
                createdSocket = factory != null ? factory.createSocket() : null;
            } catch (Throwable th) {
                createdSocket = new OutcomeFailure(th);
            }
            Throwable failure = Outcomes.exceptionOf(createdSocket);
            if (failure != null) {
                String message = failure.getMessage();
                if (message == null) {
                    message = failure.getClass().getSimpleName();
                }
                DiagnosticLog.log("WARN", "underlying_socket_factory_create_failed ".concat(message));
            }
            socket = (Socket) (createdSocket instanceof OutcomeFailure ? null : createdSocket);
            if (socket == null) {
                socket = new Socket();
            }
        } else {
            socket = new Socket();
        }
        try {
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            // Requests 1 MiB (1048576-byte) buffers in each direction, set before connect.
            socket.setReceiveBufferSize(1048576);
            socket.setSendBufferSize(1048576);
            // failureCallback receives the socket after the options above and before the read
            // timeout and connect.
            failureCallback.invoke(socket);
            socket.setSoTimeout(timeout);
            if (proxyAddress != null) {
                socket.connect(proxyAddress, timeout);
                // Through the proxy, the SOCKS5 exchange asks it to reach serverAddress:port. Each
                // handshake read is bounded by the same read timeout.
                performSocks5Handshake(socket.getInputStream(), socket.getOutputStream(), serverAddress, port);
                DiagnosticLog.log("INFO", "desync_proxy_connected target=" + serverAddress + ":" + port + " proxy=" + proxyAddress.getHostString() + ":" + proxyAddress.getPort());
            } else {
                socket.connect(new InetSocketAddress(serverAddress, port), timeout);
            }
            return socket;
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
    }

    /**
     * Opens the relay connection for tunnelSettings.type. Only tls, ws+tls and h2-split pass the
     * first check, and anything else goes to Errors.fail. Each branch tests the string's hash code
     * and then equals. Anything unmatched, including h2-split, gets a socket from
     * openProxiedSocket with no TLS layer.
     */
    public static Socket openRelaySocket(int port, int timeout, TunnelSettings tunnelSettings, FailureCallback failureCallback, String host, SocketFactory socketFactory, boolean useDesync) throws IOException, NoSuchAlgorithmException {
        String transportType = tunnelSettings.type;
        if (!Sets.of(new String[]{"tls", "ws+tls", "h2-split"}).contains(transportType)) {
            Errors.fail("Unencrypted relay transport is unavailable in this build: ".concat(transportType));
            return null;
        }
        int hashCode = transportType.hashCode();
        if (hashCode == -780497460) {
            if (transportType.equals("ws+tls")) {
                // For ws+tls, TLS is set up first and then the WebSocket upgrade runs over it. The
                // Host header uses wsHost, else serverName, else the connect host, while
                // openTlsSocket applies serverName to its own peer name.
                Socket tlsSocket = openTlsSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
                InputStream inputStream = tlsSocket.getInputStream();
                OutputStream outputStream = tlsSocket.getOutputStream();
                String webSocketHost = tunnelSettings.wsHost;
                if (webSocketHost != null || (webSocketHost = tunnelSettings.serverName) != null) {
                    host = webSocketHost;
                }
                // The upgrade leaves the stream positioned at the first frame, so the socket is
                // returned as is.
                performWebSocketHandshake(inputStream, outputStream, host, tunnelSettings);
                return tlsSocket;
            }
            return openProxiedSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
        }
        if (hashCode == -229565497) {
            if (transportType.equals("websocket")) {
                Socket plainSocket = openProxiedSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
                InputStream inputStream = plainSocket.getInputStream();
                OutputStream outputStream = plainSocket.getOutputStream();
                performWebSocketHandshake(inputStream, outputStream, host, tunnelSettings);
                return plainSocket;
            }
            return openProxiedSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
        }
        if (hashCode != 114939 || !transportType.equals("tls")) {
            return openProxiedSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
        }
        return openTlsSocket(port, timeout, tunnelSettings, failureCallback, host, socketFactory, useDesync);
    }

    /**
     * Layers TLS over the socket from openProxiedSocket. A non-blank serverName replaces host as
     * the TLS peer name. autoClose is true, so closing the SSLSocket also closes the underlying
     * socket.
     */
    public static SSLSocket openTlsSocket(int port, int timeout, TunnelSettings tunnel, FailureCallback failureCb, String host, SocketFactory factory, boolean useDesync) throws IOException {
        Socket socket = openProxiedSocket(port, timeout, tunnel, failureCb, host, factory, useDesync);
        String serverName = tunnel.serverName;
        Collection alpnProtocols = tunnel.alpn;
        if (serverName != null) {
            if (StringUtils.isBlank(serverName)) {
                serverName = null;
            }
            if (serverName != null) {
                host = serverName;
            }
        }
        SocketFactory socketFactory = SSLSocketFactory.getDefault();
        Socket layeredSocket = ((SSLSocketFactory) socketFactory).createSocket(socket, host, port, true);
        SSLSocket sslSocket = (SSLSocket) layeredSocket;
        // ALPN is set only when protocols are configured and the API level is at least 29 (Android
        // Q), where SSLParameters.setApplicationProtocols exists. tunnel.alpn must not be null,
        // since isEmpty is called on it.
        if (!alpnProtocols.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            sslParameters.setApplicationProtocols((String[]) alpnProtocols.toArray(new String[0]));
            sslSocket.setSSLParameters(sslParameters);
        }
        sslSocket.setSoTimeout(timeout);
        // The handshake runs here, bounded by the timeout, so TLS errors reach this method's
        // caller rather than the first read.
        sslSocket.startHandshake();
        return sslSocket;
    }

    /**
     * Opens the control channel and returns once the relay reports the chain connected. The client
     * sends client_hello, then expects a chain_ready line and then a chain_status line with state
     * connected. The session_id in chain_ready is what openMuxTransport must send later.
     */
    public static ControlSession openControlSession(ProxyConfig proxyConfig, FailureCallback failureCallback, FailureCallback heartbeatCallback, SocketFactory factory, int timeout) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        Address address = proxyConfig.entry;
        String host = address.host;
        int port = address.port;
        String clientToken = proxyConfig.clientToken;
        TunnelSettings tunnelSettings = proxyConfig.transport.settings;
        String transportType = tunnelSettings.type;
        boolean encrypted = Sets.of(new String[]{"tls", "ws+tls", "h2-split"}).contains(transportType);
        Socket socket = null;
        if (encrypted) {
            // Of the types that pass the check, framing applies only to ws+tls.
            boolean framed = Sets.of(new String[]{"websocket", "ws+tls"}).contains(transportType);
            // h2-split leaves socket null and gets a Connection from openHttpSplitTransport
            // instead. The socket timeout change below then does not apply.
            if (!transportType.equals("h2-split")) {
                socket = openRelaySocket(port, timeout, tunnelSettings, failureCallback, host, factory, true);
            }
            Connection connection;
            if (socket != null) {
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
                connection = new Connection(inputStream, outputStream, new SocketCloser(socket, 0), EmptyList.INSTANCE);
            } else {
                connection = AllaLiaTransportFactory.openHttpSplitTransport(host, port, tunnelSettings, clientToken, failureCallback, factory);
            }
            try {
                InputStream inputStream = connection.input;
                OutputStream outputStream = connection.output;
                JSONObject hello = new JSONObject().put("type", "client_hello").put("client_token", clientToken)
                        .put("code_token", proxyConfig.codeToken).put("profile_id", proxyConfig.profileId).put("profile_name", proxyConfig.profileName);
                writeControlMessage(outputStream, hello, framed);
                String readyLine = readControlLine(inputStream, framed);
                // null means the stream ended before any byte of a reply.
                if (readyLine == null) {
                    throw new IllegalStateException("Control stream closed.");
                }
                // A malformed line throws JSONException, which the catch below handles like any
                // other failure.
                JSONObject readyMessage = new JSONObject(readyLine);
                if (!Equality.areEqual(readyMessage.optString("type"), "chain_ready")) {
                    throw new IllegalArgumentException("Unexpected control response: " + readyMessage);
                }
                String statusLine = readControlLine(inputStream, framed);
                if (statusLine == null) {
                    throw new IllegalStateException("Control stream closed.");
                }
                JSONObject statusMessage = new JSONObject(statusLine);
                if (!Equality.areEqual(statusMessage.optString("type"), "chain_status")
                        || !Equality.areEqual(statusMessage.optString("state"), "connected")) {
                    throw new IllegalArgumentException("Unexpected chain status: " + statusMessage);
                }
                // Once setup is done, the socket's read timeout becomes 10 seconds (10000 ms) for
                // the heartbeat phase.
                if (socket != null) {
                    socket.setSoTimeout(10000);
                }
                String label = "Android control -> " + host + ":" + port + " [" + transportType + "]";
                // The stopped flag is shared between the heartbeat thread and the returned
                // ControlSession.
                AtomicBoolean stopped = new AtomicBoolean(false);
                ControlHeartbeat heartbeat = new ControlHeartbeat(stopped, connection, label, heartbeatCallback, framed);
                Thread thread = new Thread(heartbeat, "allalia-control-heartbeat");
                thread.setDaemon(true);
                thread.start();
                String sessionId = readyMessage.getString("session_id");
                return new ControlSession(sessionId, socket, connection, framed, label, stopped, thread);
            } catch (Exception e) {
                try {
                    connection.closeAction.invoke();
                } catch (Throwable ignored) {
                }
                throw e;
            }
        }
        // Reached for every type outside tls, ws+tls and h2-split.
        Errors.fail("Unencrypted relay transport is unavailable in this build: ".concat(transportType));
        return null;
    }

    /**
     * Uses a 15000 ms (15 s) connect and handshake timeout.
     */
    public static ControlSession openControlSessionDefault(ProxyConfig proxyConfig, FailureCallback failureCallback, FailureCallback heartbeatCallback, SocketFactory factory) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        return openControlSession(proxyConfig, failureCallback, heartbeatCallback, factory, 15000);
    }

    /**
     * Opens the data connection on entry.dataHost:dataPort for an existing control session
     * identified by sessionId. The relay must answer mux_ready. The optional features array in
     * that reply becomes the returned Connection's feature list.
     */
    public static Connection openMuxTransport(ProxyConfig proxyConfig, String sessionId, FailureCallback failureCb, SocketFactory factory, int timeout) throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {
        String clientToken = proxyConfig.clientToken;
        Address address = proxyConfig.entry;
        TunnelSettings tunnelSettings = proxyConfig.transport.settings;
        String transportType = tunnelSettings.type;
        if (Sets.of(new String[]{"tls", "ws+tls", "h2-split"}).contains(transportType)) {
            // Framing applies only to ws+tls, the same rule as in openControlSession.
            boolean framed = Sets.of(new String[]{"websocket", "ws+tls"}).contains(tunnelSettings.type);
            Socket socket;
            if (Equality.areEqual(tunnelSettings.type, "h2-split")) {
                socket = null;
            } else {
                String muxHost = address.dataHost;
                socket = openRelaySocket(address.dataPort, timeout, tunnelSettings, failureCb, muxHost, factory, true);
            }
            Connection connection;
            if (socket != null) {
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
                connection = new Connection(inputStream, outputStream, new SocketCloser(socket, 1), EmptyList.INSTANCE);
            } else {
                connection = AllaLiaTransportFactory.openHttpSplitTransport(address.dataHost, address.dataPort, tunnelSettings, clientToken, failureCb, factory);
            }
            try {
                Producer closer = connection.closeAction;
                OutputStream outputStream = connection.output;
                InputStream inputStream = connection.input;
                JSONObject hello = new JSONObject().put("type", "").put("client_token", clientToken)
                        .put("code_token", proxyConfig.codeToken).put("session_id", sessionId);
                writeControlMessage(outputStream, hello, framed);
                String replyLine = readControlLine(inputStream, framed);
                if (replyLine == null) {
                    throw new IllegalStateException("MUX transport closed.");
                }
                JSONObject reply = new JSONObject(replyLine);
                // On a rejection the connection is closed first, then the relay's error field, or
                // a default text, is thrown.
                if (!Equality.areEqual(reply.optString("type"), "mux_ready")) {
                    try {
                        closer.invoke();
                    } catch (Throwable ignored) {
                    }
                    String error = reply.optString("error", "Entry relay rejected MUX transport.");
                    throw new IllegalStateException(error.toString());
                }
                // Blank or null entries are skipped, then the list is frozen through its backing
                // map's readOnly flag. An empty result is replaced by the shared EMPTY instance.
                // For ["a", " ", "b"] the list holds a and b.
                FeatureListBuilder features = new FeatureListBuilder();
                FeatureMapBuilder backing = features.backing;
                JSONArray featureArray = reply.optJSONArray("features");
                if (featureArray != null) {
                    int length = featureArray.length();
                    for (int index = 0; index < length; index++) {
                        String feature = featureArray.optString(index);
                        if (StringUtils.isBlank(feature)) {
                            feature = null;
                        }
                        if (feature != null) {
                            features.add(feature);
                        }
                    }
                }
                backing.checkMutable();
                backing.readOnly = true;
                if (backing.size <= 0) {
                    features = FeatureListBuilder.EMPTY;
                }
                if (socket != null) {
                    // A read timeout of 0 makes reads block indefinitely on the long-lived data
                    // stream.
                    socket.setSoTimeout(0);
                }
                // When framed, the streams are wrapped so callers read and write payload bytes.
                // The close action becomes a MuxSwitch around the original connection. Unframed
                // connections keep the raw streams and the original closer.
                if (framed) {
                    return new Connection(new WebSocketInputStream(inputStream), new MaskingOutputStream(outputStream), new MuxSwitch(1, connection), features);
                }
                return new Connection(inputStream, outputStream, closer, features);
            } catch (Exception e) {
                try {
                    connection.closeAction.invoke();
                } catch (Throwable ignored) {
                }
                throw e;
            }
        }
        Errors.fail("Unencrypted relay transport is unavailable in this build: ".concat(transportType));
        return null;
    }

    /**
     * Sends an HTTP/1.1 Upgrade request and reads the response header. It returns normally only on
     * a 101 response whose header contains the expected accept value. Every other outcome goes to
     * a fail helper.
     */
    public static void performWebSocketHandshake(InputStream input, OutputStream output, String host, TunnelSettings tunnel) throws IOException, NoSuchAlgorithmException {
        // 16 random bytes give a 24-character Base64 key.
        byte[] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        String webSocketKey = Base64.getEncoder().encodeToString(keyBytes);
        // A null or blank path becomes "/".
        String path = tunnel.wsPath;
        if (path != null) {
            if (StringUtils.isBlank(path)) {
                path = null;
            }
            if (path == null) {
                path = "/";
            }
        } else {
            path = "/";
        }
        byte[] bytes = (("GET " + path + " HTTP/1.1\r\n") + ("Host: " + host + "\r\n") + "Upgrade: websocket\r\nConnection: Upgrade\r\n" + ("Sec-WebSocket-Key: " + webSocketKey + "\r\n") + "Sec-WebSocket-Version: 13\r\nSec-WebSocket-Protocol: allalia\r\n\r\n").getBytes(CharsetConstants.ASCII);
        output.write(bytes);
        output.flush();
        StringBuilder response = new StringBuilder();
        byte[] single = new byte[1];
        char previous = ' ';
        // Reads one byte at a time so nothing past the header's blank line is consumed, which
        // leaves the first frame for the frame reader. Each byte is cast straight to char, which
        // fits ASCII header text.
        while (input.read(single) >= 0) {
            char current = (char) single[0];
            response.append(current);
            // The header ends at the first CRLF CRLF.
            if (previous == '\r' && current == '\n' && StringUtils.endsWith(response, "\r\n\r\n")) {
                // "101" is looked for anywhere in the header text, not only in the status line.
                if (StringUtils.contains(response, "101", false)) {
                    Base64.Encoder encoder = Base64.getEncoder();
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                    // The expected accept value is the Base64 SHA-1 digest of the string built on
                    // this line. It may appear anywhere in the header text.
                    byte[] acceptSource = (webSocketKey + "").getBytes(CharsetConstants.ASCII);
                    String expectedAccept = encoder.encodeToString(messageDigest.digest(acceptSource));
                    if (!StringUtils.contains(response, expectedAccept, false)) {
                        Checks2.fail("Invalid Sec-WebSocket-Accept header.");
                        return;
                    }
                    return;
                }
                // A non-101 response is reported with the response's first line.
                Errors.fail(ListOps.first(StringUtils.lines(response)), "WS upgrade failed: ");
                return;
            }
            previous = current;
        }
        // The stream ended before the header's blank line.
        Checks2.fail("WS upgrade failed: stream closed.");
    }

    /**
     * Fills a buffer of exactly count bytes, looping because read may return fewer. Reaching end
     * of stream first goes to Checks2.fail. A count of 0 returns an empty array without reading.
     */
    public static byte[] readExactly(InputStream input, int count) throws IOException {
        byte[] buffer = new byte[count];
        int read;
        for (int offset = 0; offset < count; offset += read) {
            read = input.read(buffer, offset, count - offset);
            if (read < 0) {
                Checks2.fail("SOCKS5 desync proxy closed connection.");
                return null;
            }
        }
        return buffer;
    }

    /**
     * Reads one newline-terminated UTF-8 line. It returns null only when the stream ends before
     * any byte. At end of stream, a partial line is returned as read.
     */
    public static String readControlLine(InputStream input, boolean framed) throws IOException {
        if (framed) {
            // Framed mode decodes payload bytes through a new WebSocketInputStream on each call
            // and strips only trailing carriage returns, so "ok\r\n" gives "ok".
            WebSocketInputStream frames = new WebSocketInputStream(input);
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            while (true) {
                int read = frames.read();
                if (read < 0) {
                    if (line.size() == 0) {
                        return null;
                    }
                    return line.toString(CharsetConstants.UTF_8.name());
                }
                if (read == 10) {
                    String text = line.toString(CharsetConstants.UTF_8.name());
                    return StringUtils.trimEnd(text, '\r');
                }
                line.write(read);
            }
        }
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int read = input.read();
            if (read < 0) {
                if (line.size() == 0) {
                    break;
                }
                return line.toString(CharsetConstants.UTF_8.name());
            }
            if (read == 10) {
                return line.toString(CharsetConstants.UTF_8.name());
            }
            // Unframed mode drops every carriage return wherever it appears, so "a\rb\n" gives
            // "ab".
            if (read != 13) {
                line.write(read);
            }
        }
        return null;
    }

    /**
     * Runs the client side of a SOCKS5 CONNECT by domain name with no authentication, over a
     * socket already connected to the proxy.
     */
    public static void performSocks5Handshake(InputStream input, OutputStream output, String host, int port) throws IOException {
        output.write(new byte[]{});
        output.flush();
        // The method reply is two bytes: version 5, then the chosen method, where 0 means no
        // authentication. Anything else goes to Checks2.fail.
        byte[] methodReply = readExactly(input, 2);
        if (methodReply[0] == 5 && methodReply[1] == 0) {
            byte[] hostBytes = host.getBytes(CharsetConstants.UTF_8);
            // The domain length is sent in a single byte, so names over 255 UTF-8 bytes are
            // refused before anything is sent.
            if (hostBytes.length <= 255) {
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                request.write(new byte[]{});
                request.write(hostBytes);
                request.write(new byte[]{});
                output.write(request.toByteArray());
                output.flush();
                // The reply starts with four bytes: version, reply code, reserved byte and address
                // type. Reply code 0 means success.
                byte[] connectReply = readExactly(input, 4);
                if (connectReply[0] == 5 && connectReply[1] == 0) {
                    // Skip the bound address (IPv4, domain name or IPv6) and the bound port.
                    int addressType = connectReply[3] & 0xff;
                    // Address type 1 is 4 IPv4 bytes, type 3 is a length byte followed by that
                    // many name bytes, and type 4 is 16 IPv6 bytes. After the address comes a
                    // 2-byte port. Draining all of it leaves the stream at the target's first
                    // byte.
                    if (addressType != 1) {
                        if (addressType != 3) {
                            if (addressType != 4) {
                                Checks2.fail("SOCKS5 desync proxy returned unsupported address type.");
                                return;
                            }
                            readExactly(input, 16);
                        } else {
                            readExactly(input, readExactly(input, 1)[0] & 0xff);
                        }
                    } else {
                        readExactly(input, 4);
                    }
                    readExactly(input, 2);
                    return;
                }
                // A nonzero reply code is reported as an unsigned value.
                Errors.fail(Errors2.concatInt("SOCKS5 desync proxy connect failed code=", connectReply[1] & 0xff, "."));
                return;
            }
            Checks2.failArgument("SOCKS5 target host is too long.");
            return;
        }
        Checks2.fail("SOCKS5 desync proxy rejected no-auth method.");
    }

    /**
     * Writes one JSON message and flushes. Framed mode sends a single client frame: the header
     * from encodeFrameHeader, the 4-byte mask, then each payload byte XORed with mask[i % 4]. A
     * 5-byte payload uses mask bytes 0, 1, 2, 3, 0.
     */
    public static void writeControlMessage(OutputStream output, JSONObject message, boolean framed) throws IOException {
        if (framed) {
            byte[] payload = (message + "").getBytes(CharsetConstants.UTF_8);
            byte[] mask = new byte[4];
            // A new random mask is drawn from SecureRandom for each message.
            new SecureRandom().nextBytes(mask);
            ArrayList<Byte> maskedList = new ArrayList<>(payload.length);
            int position = 0;
            int maskIndex = 0;
            for (byte value : payload) {
                maskedList.add(Byte.valueOf((byte) (mask[maskIndex % 4] ^ value)));
                maskIndex++;
            }
            int size = maskedList.size();
            byte[] masked = new byte[size];
            int listSize = maskedList.size();
            int index = 0;
            while (index < listSize) {
                Object element = maskedList.get(index);
                index++;
                masked[position] = ((Number) element).byteValue();
                position++;
            }
            output.write(encodeFrameHeader(size));
            output.write(mask);
            output.write(masked);
            output.flush();
            return;
        }
        // Unframed mode writes the JSON text as UTF-8 bytes.
        byte[] bytes = (message + "").getBytes(CharsetConstants.UTF_8);
        output.write(bytes);
        output.flush();
    }

    /** Builds a masked binary WebSocket frame header for a payload of the given length. */
    public static byte[] encodeFrameHeader(long length) {
        // The first byte, 0x82 (-126 as a signed byte), is FIN plus the binary opcode. The second
        // byte always carries the mask bit 0x80, and a length under 126 fits in it directly.
        if (length < 126L) {
            return new byte[]{-126, (byte) ((int) length | 0x80)};
        }
        // Lengths up to 65535 use 0xFE (126 plus the mask bit) followed by 16 bits big-endian. For
        // 300 bytes the header is 0x82 0xFE 0x01 0x2C.
        if (length < 65536L) {
            return new byte[]{-126, -2, (byte) (int) (length >> 8), (byte) (int) length};
        }
        // Longer payloads use 0xFF (127 plus the mask bit) followed by the 64-bit big-endian
        // length from putLong, 10 bytes in all.
        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.put((byte) -126);
        buffer.put((byte) -1);
        buffer.putLong(length);
        return buffer.array();
    }

    /**
     * Delegates to CamcorderProfile.get for the given camera and quality level.
     */
    @Override
    public CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    /**
     * Delegates to CamcorderProfile.hasProfile, which lets callers check support before calling
     * getCamcorderProfile.
     */
    @Override
    public boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    /**
     * Returns a Signature for the algorithm name, from the given provider or, when provider is
     * null, from the default provider lookup. Checked exceptions from getInstance escape through
     * sneakyThrow without being wrapped.
     */
    @Override
    public Object getInstance(String name, Provider provider) {
        try {
            if (provider == null) {
                return Signature.getInstance(name);
            }
            return Signature.getInstance(name, provider);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds the component for this instance's variant from the container. Variant 3 builds a
     * Multiplexer over the set of Plugin bindings. Any other variant builds a ConfigBinder from
     * the ConfigStore, Dispatcher and Reporter bindings.
     */
    @Override
    public Object create(ComponentContainer container) {
        switch (this.variant) {
            case 3:
                Set plugins = container.setOf(Plugin.class);
                return new Multiplexer(plugins);
            default:
                return new ConfigBinder((ConfigStore) container.get(ConfigStore.class), (Dispatcher) container.get(Dispatcher.class), (Reporter) container.get(Reporter.class));
        }
    }

    /** Rethrows the given throwable unchanged without declaring checked exceptions. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), so the compiler
        // treats the branch as ending there.
        throw (T) thrown;
    }
}
