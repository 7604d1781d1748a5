/*
 * Implements the SOCKS5 wire format for a local proxy and decides how each TCP connect or UDP flow
 * leaves the device. resolveRoute maps a host to a RouteMode using a fixed route, domain lists and
 * a GeoIP country lookup. openConnection and openRouted turn that mode into a direct socket or
 * TcpFlow, or into a mux stream or flow tagged "single" or "two-hop". TCP streams share two lanes
 * handed out under the lanes lock, UDP mux flows use one separate udpLane, and native UDP relays
 * are cached in udpFlows. The running flag is checked by pump, the UDP association loop and
 * openMuxUdp.
 */
package unnamed;

import com.maxmind.db.Reader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;

public final class Socks5Server {
    public final String name;

    /**
     * A null route means resolveRoute chooses per host, and log lines show it as "AUTO".
     */
    public final RouteMode route;

    public final ProxyConfig config;

    public final String credentials;

    /**
     * Applied to direct TCP sockets before connect and passed to every mux client this class
     * creates.
     */
    public final ProbeCallback protector;

    /**
     * Applied to the association's datagram socket and handed to TcpFlow and NativeUdpRelay.
     */
    public final ProbeCallback udpProtector;

    /**
     * Optional; when null or when it throws, openConnection falls back to a plain Socket.
     */
    public final SocketFactory socketFactory;

    public final ConnectionSpec connector;

    /**
     * openMuxUdp uses the native relay path when this returns true, and the mux lane otherwise.
     */
    public final MuxSwitch muxSwitch;

    public final ProbeCallback fallbackProtector;

    /**
     * Starts false; pump, the UDP association loop and openMuxUdp stop or refuse work while it is
     * false.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public ServerSocket serverSocket;

    /**
     * Runs each association's Socks5UdpAssociation task; the cached pool grows as associations are
     * added.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Created lazily under the lanes lock and kept apart from the TCP lanes.
     */
    public MuxClient udpLane;

    /**
     * Maps UdpSessionKey to the shared NativeUdpRelay for that key.
     */
    public final ConcurrentHashMap udpFlows = new ConcurrentHashMap();

    /**
     * logLimited prints only while this is positive, so at most 24 messages get through.
     */
    public final AtomicInteger logQuota = new AtomicInteger(24);

    public final AtomicInteger warnQuota = new AtomicInteger(80);

    /**
     * Source of the sequence part of native UDP flow ids.
     */
    public final AtomicInteger flowCounter = new AtomicInteger(0);

    /**
     * Holds at most two TCP mux clients; synchronized on itself, and that lock also guards udpLane
     * creation.
     */
    public final ArrayList lanes = new ArrayList();

    /**
     * Round-robin counter for pickLane; it may wrap, which pickLane masks.
     */
    public final AtomicInteger laneIndex = new AtomicInteger(0);

    public final String loopbackAddress = "127.0.0.1";

    public Socks5Server(String name, RouteMode route, ProxyConfig config, String credentials, ProbeCallback protector, ProbeCallback udpProtector, SocketFactory socketFactory, ConnectionSpec connector, MuxSwitch muxSwitch, ProbeCallback fallbackProtector) {
        super();
        // getClass throws NullPointerException on null, so config and credentials are required,
        // unlike the other arguments.
        config.getClass();
        credentials.getClass();
        this.name = name;
        this.route = route;
        this.config = config;
        this.credentials = credentials;
        this.protector = protector;
        this.udpProtector = udpProtector;
        this.socketFactory = socketFactory;
        this.connector = connector;
        this.muxSwitch = muxSwitch;
        this.fallbackProtector = fallbackProtector;
    }

    // Parses a SOCKS5 UDP datagram header (RSV, FRAG, ATYP, address, port) followed by the payload.
    public static SocksAddress parseAddress(byte[] data, int offset, int length) throws UnknownHostException {
        // The header must be at least 10 bytes (the IPv4 form), with both RSV bytes zero and FRAG
        // zero; fragmented datagrams give null.
        boolean validHeader;
        headerCheck: {
            if (length >= 10 && data[offset] == (byte) 0 && data[offset + 1] == (byte) 0) {
                byte fragment = data[offset + 2];
                if ((fragment & 255) == 0) {
                    validHeader = true;
                    break headerCheck;
                }
            }
            validHeader = false;
        }
        if (!validHeader) {
            return null;
        } else {
            int addressStart = offset + 4;
            // ATYP 1 is IPv4, 3 is a length-prefixed name, 4 is IPv6; any other value gives null.
            int addressType = data[offset + 3] & 255;
            int addressEnd;
            String host;
            if (addressType != 1) {
                if (addressType != 3) {
                    if (addressType != 4) {
                        return null;
                    }

                    // An IPv6 address spans offset+4 to offset+20, and the port needs two more
                    // bytes, so the datagram must be at least 22 bytes.
                    addressEnd = offset + 20;
                    if (offset + 22 > offset + length) {
                        return null;
                    }

                    host = InetAddress.getByAddress(ByteArrays.slice(data, addressStart, addressEnd)).getHostAddress();
                    if (host == null) {
                        return null;
                    }
                } else {
                    // The name's length byte sits at offset+4 and the name starts at offset+5.
                    int limit = offset + length;
                    if (addressStart >= limit) {
                        return null;
                    }

                    int nameStart = offset + 5;
                    int nameLength = data[addressStart] & 255;
                    // The masked byte cannot be negative, so this rejects only a zero-length name.
                    if (nameLength <= 0) {
                        return null;
                    }

                    // For example, a 3-byte name ends at offset+8, the port is at offset+8 and
                    // offset+9, and the payload starts at offset+10.
                    addressEnd = nameStart + nameLength;
                    if (addressEnd + 2 > limit) {
                        return null;
                    }

                    host = new String(data, nameStart, nameLength, TextCharsets.DEFAULT);
                }
            } else {
                // IPv4 bytes end at offset+8; the length check repeats the 10-byte minimum already
                // enforced above.
                addressEnd = offset + 8;
                if (offset + 10 > offset + length) {
                    return null;
                }

                host = InetAddress.getByAddress(ByteArrays.slice(data, addressStart, addressEnd)).getHostAddress();
                if (host == null) {
                    return null;
                }
            }

            // The port is big-endian: bytes 0x1F 0x90 give 8080.
            int port = (data[addressEnd] & 255) << 8 | data[addressEnd + 1] & 255;
            int payloadStart = addressEnd + 2;
            int packetEnd = offset + length;
            // An empty payload is allowed; the result holds a copy from payloadStart to the end of
            // the datagram.
            return payloadStart <= packetEnd ? new SocksAddress(host, port, ByteArrays.slice(data, payloadStart, packetEnd)) : null;
        }
    }

    // Removes and closes UDP flows that have been idle for more than two minutes.
    public static void closeIdleFlows(ConcurrentHashMap flows) {
        long now = System.currentTimeMillis();
        // Idle entries are collected first and removed in a second pass, so removal never happens
        // during the scan.
        LinkedHashMap idleFlows = new LinkedHashMap();

        for (Map.Entry entry : (Set<Map.Entry>) flows.entrySet()) {
            if (now - ((FlowEntry) entry.getValue()).lastSeen > 120000L) {
                idleFlows.put(entry.getKey(), entry.getValue());
            }
        }

        for (FlowKey key : (Set<FlowKey>) idleFlows.keySet()) {
            // A null here means another thread already removed the flow, so this pass closes each
            // flow at most once.
            FlowEntry flow = (FlowEntry) flows.remove(key);
            if (flow != null) {
                flow.channel.close();
            }
        }
    }

    // Reads a SOCKS5 request header (VER, CMD, RSV, ATYP, address, port).
    public static SocksRequest readSocksRequest(InputStream input) throws IOException {
        // Reads VER, CMD, RSV and ATYP; RSV is not checked and CMD is passed on without
        // validation.
        byte[] header = new byte[4];
        readFully(input, header);
        // Any version other than 5 gives null before the address is read.
        if ((header[0] & 255) != 5) {
            return null;
        } else {
            int command = header[1] & 255;
            int addressType = header[3] & 255;
            String host;
            if (addressType != 1) {
                if (addressType != 3) {
                    if (addressType != 4) {
                        return null;
                    }

                    byte[] ipv6 = new byte[16];
                    readFully(input, ipv6);
                    host = InetAddress.getByAddress(ipv6).getHostAddress();
                    if (host == null) {
                        return null;
                    }
                } else {
                    // read returns -1 at end of stream, so this rejects both end of stream and a
                    // zero-length name.
                    int nameLength = input.read();
                    if (nameLength <= 0) {
                        return null;
                    }

                    byte[] hostName = new byte[nameLength];
                    readFully(input, hostName);
                    host = new String(hostName, TextCharsets.DEFAULT);
                }
            } else {
                byte[] ipv4 = new byte[4];
                readFully(input, ipv4);
                host = InetAddress.getByAddress(ipv4).getHostAddress();
                if (host == null) {
                    return null;
                }
            }

            byte[] portBytes = new byte[2];
            readFully(input, portBytes);
            // Big-endian port, as in parseAddress.
            int port = (portBytes[0] & 255) << 8 | portBytes[1] & 255;
            return new SocksRequest(host, command, port);
        }
    }

    /**
     * Loops because a single read may return fewer bytes than asked; on end of stream it calls
     * Checks2.fail and stops reading.
     */
    public static void readFully(InputStream input, byte[] buffer) throws IOException {
        int read;
        for (int position = 0; position < buffer.length; position += read) {
            read = input.read(buffer, position, buffer.length - position);
            if (read < 0) {
                Checks2.fail("SOCKS stream closed.");
                break;
            }
        }
    }

    /**
     * Always writes ATYP 1, so any address that is not 4 bytes, such as IPv6, goes out as 0.0.0.0.
     */
    public static void writeSocksReply(OutputStream output, int code, InetAddress address, int port) throws IOException {
        byte[] addressBytes = address.getAddress();
        if (addressBytes.length != 4) {
            addressBytes = null;
        }

        if (addressBytes == null) {
            addressBytes = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        // The reply is 10 bytes: VER 5, REP code, RSV 0, ATYP 1, four address bytes, then the
        // port.
        byte[] header = new byte[]{(byte) 5, (byte) code, (byte) 0, (byte) 1};
        byte[] withAddress = Arrays.copyOf(header, header.length + addressBytes.length);
        System.arraycopy(addressBytes, 0, withAddress, header.length, addressBytes.length);
        // Port 1080 is written as 0x04 0x38.
        byte[] portBytes = new byte[]{(byte) (port >>> 8 & 255), (byte) (port & 255)};
        byte[] reply = Arrays.copyOf(withAddress, withAddress.length + 2);
        System.arraycopy(portBytes, 0, reply, withAddress.length, 2);
        output.write(reply);
        output.flush();
    }

    public static void writeEmptyReply(OutputStream output, int code) throws IOException {
        InetAddress anyAddress = InetAddress.getByName("0.0.0.0");
        writeSocksReply(output, code, anyAddress, 0);
    }

    // Keeps two TCP mux lanes and hands them out round-robin.
    public final MuxClient pickLane() {
        synchronized (this.lanes) {
            // Lanes are created on first use, each with ActionLogger(this, 1), and then reused.
            while (this.lanes.size() < 2) {
                this.lanes.add(new MuxClient(this.config, this.credentials, this.protector, this.socketFactory, new ActionLogger(this, 1), null, 32));
            }

            // Masking keeps the index non-negative after the counter wraps: Integer.MIN_VALUE
            // masks to 0, giving lane 0.
            int index = (this.laneIndex.getAndIncrement() & Integer.MAX_VALUE) % this.lanes.size();
            return (MuxClient) this.lanes.get(index);
        }
    }

    /**
     * Binds a datagram socket on the loopback address with a system-chosen port, replies success
     * with that port, starts the relay task, then blocks on the TCP control stream and cleans up
     * when it ends.
     */
    public final void handleUdpAssociate(Socket client, InputStream input, OutputStream output) throws IOException {
        DatagramSocket udpSocket = new DatagramSocket(0, InetAddress.getByName(this.loopbackAddress));
        // The socket is protected before any datagram is sent or received.
        this.udpProtector.protect(udpSocket);

        try {
            // Buffer sizes are only hints, so a refusal is ignored and the socket keeps its
            // default.
            udpSocket.setReceiveBufferSize(1048576);
        } catch (Throwable ignored) {
        }

        try {
            udpSocket.setSendBufferSize(1048576);
        } catch (Throwable ignored) {
        }

        // This association's flows, shared with the relay task and closed here on teardown.
        ConcurrentHashMap flows = new ConcurrentHashMap();
        AtomicBoolean active = new AtomicBoolean(true);

        InetAddress loopback = InetAddress.getByName(this.loopbackAddress);
        try {
            // If the reply cannot be written, the datagram socket is closed before rethrowing, so
            // its port is not left bound.
            writeSocksReply(output, 0, loopback, udpSocket.getLocalPort());
        } catch (Throwable error) {
            udpSocket.close();
            throw error;
        }
        DiagnosticLog.log("INFO", "local_socks_udp_associate name=" + this.name + " route=" + (this.route != null ? this.route : "AUTO") + " port=" + udpSocket.getLocalPort());
        // Receives the same socket, flag and flow map that the finally block below tears down.
        Runnable relayTask = new Socks5UdpAssociation(this, udpSocket, active, flows, 5);
        this.executor.execute(relayTask);

        // The association lives as long as the TCP control connection stays open.
        try {
            byte[] buffer = new byte[128];

            // Bytes on the control stream are discarded; the loop ends on end of stream, an
            // exception, running turning false or active being cleared, the last two checked only
            // once read returns.
            while (this.running.get() && active.get() && input.read(buffer) >= 0) {
            }
        } catch (Exception ignored) {
        } finally {
            // Clearing active first tells the relay task to stop before its socket is closed.
            active.set(false);

            try {
                udpSocket.close();
            } catch (Throwable ignored) {
            }

            // Closes every flow opened for this association, then empties the map.
            Iterable openFlows = flows.values();
            for (FlowEntry flow : (Iterable<FlowEntry>) openFlows) {
                flow.channel.close();
            }

            flows.clear();

            try {
                client.close();
            } catch (Throwable ignored) {
            }

            DiagnosticLog.log("INFO", "local_socks_udp_associate_closed name=" + this.name + " route=" + (this.route != null ? this.route : "AUTO"));
        }
    }

    public final void logLimited(String message) {
        // The counter keeps going down past zero, so every call after the 24th is dropped.
        if (this.logQuota.getAndDecrement() > 0) {
            DiagnosticLog.log("INFO", message);
        }
    }

    /**
     * Opens a UDP flow either on the shared mux udpLane or through a cached NativeUdpRelay, chosen
     * by muxSwitch.
     */
    public final FlowChannel openMuxUdp(String target, int targetPort, String hop, UdpRelayTask task) {
        if (!((Boolean) this.muxSwitch.invoke()).booleanValue()) {
            this.logLimited("mux_udp_selected name=" + this.name + " target=" + target + ":" + targetPort + " hop=" + hop);
            IllegalStateException lastError = null;
            MuxClient client;
            int attempt;
            // Checking running and creating the lane under one lock means concurrent callers share
            // a single udpLane, and none is made after the server stops.
            synchronized (this.lanes) {
                if (!this.running.get()) {
                    throw new IllegalStateException("SOCKS server stopped");
                }

                client = this.udpLane;
                attempt = 0;
                if (client == null) {
                    ProxyConfig laneConfig = this.config;
                    String laneCredentials = this.credentials;
                    ProbeCallback laneProtector = this.protector;
                    SocketFactory laneFactory = this.socketFactory;
                    // UDP lanes get ActionLogger(this, 0), while TCP lanes get ActionLogger(this,
                    // 1).
                    ActionLogger laneLogger = new ActionLogger(this, 0);
                    client = new MuxClient(laneConfig, laneCredentials, laneProtector, laneFactory, laneLogger, null, 32);
                    this.udpLane = client;
                    DiagnosticLog.log("INFO", "udp_lane_created name=" + this.name + " isolated_from_tcp=true");
                }
            }

            FailureCallback failureCallback = client.failureCallback;
            // A non-null readTimeout allows one attempt, otherwise three; the log text shows "/3"
            // either way.
            int maxAttempts = client.readTimeout != null ? 1 : 3;

            while (attempt < maxAttempts) {
                try {
                    return client.openFlow(target, targetPort, hop, task);
                } catch (MuxException error) {
                    lastError = error;
                    ++attempt;
                    DiagnosticLog.log("WARN", "android_mux_udp_reconnect attempt=" + attempt + "/3 target=" + target + ":" + targetPort + " reason=" + error.getMessage());
                } catch (Exception error) {
                    String message = error.getMessage();
                    failureCallback.invoke("MUX UDP connect failed: ".concat(message == null ? error.getClass().getSimpleName() : message));
                    throw error;
                }
            }

            // When attempts run out, the last error's message, or a generic one naming the target,
            // is reported before throwing.
            String message;
            if (lastError != null) {
                message = lastError.getMessage();
            } else {
                message = null;
            }

            if (message == null) {
                message = "MUX UDP flow could not be opened for " + target + ":" + targetPort;
            }

            failureCallback.invoke(message);
            if (lastError != null) {
                throw lastError;
            } else {
                throw new IllegalStateException(message);
            }
        } else {
            ProxyConfig relayConfig = this.config;
            // nativeUdpHost is used only when it is non-blank; otherwise the entry host is used.
            String relayHost = relayConfig.nativeUdpHost;
            if (relayHost != null) {
                if (StringUtils.isBlank(relayHost)) {
                    relayHost = null;
                }

                if (relayHost == null) {
                    relayHost = relayConfig.entry.host;
                }
            } else {
                relayHost = relayConfig.entry.host;
            }

            // nativeUdpPort is used only when positive: a value of 0 falls back to entry.port.
            Integer portOverride = relayConfig.nativeUdpPort;
            int relayPort;
            if (portOverride != null) {
                Integer validPort = null;
                if (portOverride.intValue() > 0) {
                    validPort = portOverride;
                }

                if (validPort != null) {
                    relayPort = validPort;
                } else {
                    relayPort = relayConfig.entry.port;
                }
            } else {
                relayPort = relayConfig.entry.port;
            }

            String secret = relayConfig.relayToken;
            // Flows whose host, token, port and credentials are equal share one relay.
            UdpSessionKey key = new UdpSessionKey(relayHost, secret, relayPort, this.credentials);
            ConcurrentHashMap relays = this.udpFlows;
            Object relay = relays.get(key);
            if (relay == null) {
                NativeUdpRelay created = new NativeUdpRelay(relayHost, relayPort, secret, this.credentials, this.udpProtector, this.connector);
                // The socket is opened before publishing, so a relay stored in the map already has
                // one.
                created.openSocket();
                // If two threads race, putIfAbsent keeps the first stored relay, so all flows for
                // one key share it, and the other relay's socket is closed.
                relay = relays.putIfAbsent(key, created);
                if (relay == null) {
                    relay = created;
                } else {
                    created.socket.close();
                }
            }

            int sequence = this.flowCounter.incrementAndGet() & Integer.MAX_VALUE;
            long now = System.currentTimeMillis();
            // Base-36 millis, a dash, then the base-36 sequence: sequence 35 gives the suffix "z".
            String flowId = Long.toString(now, 36) + "-" + Integer.toString(sequence, 36);
            return new MuxUdpFlow((NativeUdpRelay) relay, flowId, target, targetPort, hop, task);
        }
    }

    /**
     * Maps a route to a UDP flow; mode must be non-null since its ordinal is read at once.
     */
    public final FlowChannel openRouted(String host, int port, RouteMode mode, UdpRelayTask task) {
        // Ordinal 0 uses a direct TcpFlow. Ordinal 1 uses two-hop only when the route is reverse.
        // Ordinal 2 is always two-hop. Ordinal 3 is single-hop and fails when it is not reverse.
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new UnexpectedStateException();
                    }

                    if (this.config.reverseOrientation) {
                        return this.openMuxUdp(host, port, "single", task);
                    }

                    // Ordinal 3 without reverse orientation calls Checks2.fail; null is returned
                    // only if that call returns.
                    Checks2.fail("Direct exit session is unavailable.");
                    return null;
                }

                return this.openMuxUdp(host, port, "two-hop", task);
            }

            return this.openMuxUdp(host, port, !this.config.reverseOrientation ? "single" : "two-hop", task);
        } else {
            return new TcpFlow(host, port, this.udpProtector, task, this.connector);
        }
    }

    /**
     * Uses the same ordinal mapping as openRouted, but opens TCP streams on a lane from pickLane,
     * or a direct socket for ordinal 0.
     */
    public final Connection openConnection(String host, int port, RouteMode mode) throws IOException {
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new UnexpectedStateException();
                    }

                    if (this.config.reverseOrientation) {
                        return this.pickLane().openStream(host, port, "single");
                    }

                    Checks2.fail("Direct exit session is unavailable.");
                    return null;
                }

                return this.pickLane().openStream(host, port, "two-hop");
            }

            return this.pickLane().openStream(host, port, !this.config.reverseOrientation ? "single" : "two-hop");
        } else {
            Object created;
            try {
                SocketFactory factory = this.socketFactory;
                if (factory != null) {
                    created = factory.createSocket();
                } else {
                    created = null;
                }
            } catch (Throwable error) {
                // A factory error is wrapped and then discarded below, leaving a plain Socket in
                // its place.
                created = new ErrorWrapper(error);
            }

            Socket socket = (Socket) (!(created instanceof ErrorWrapper) ? created : null);
            if (socket == null) {
                socket = new Socket();
            }

            // Protected before connect so the connection is made on the protected socket.
            this.protector.protect(socket);

            try {
                socket.setReceiveBufferSize(1048576);
            } catch (Throwable ignored) {
            }

            try {
                socket.setSendBufferSize(1048576);
            } catch (Throwable ignored) {
            }

            try {
                // Connect times out after 5000 ms; on failure the socket is closed with the error
                // and the error is rethrown.
                socket.connect(new InetSocketAddress(host, port), 5000);
            } catch (Throwable error) {
                ResourceCloser.closeAfterError(socket, error);
                throw error;
            }
            // Nagle's algorithm is turned off so small writes go out without delay.
            socket.setTcpNoDelay(true);
            return new Connection(Objects.requireNonNull(socket.getInputStream()), Objects.requireNonNull(socket.getOutputStream()), new SocketCloser(socket, 2), EmptyList.INSTANCE);
        }
    }

    /**
     * Copies input to output in 64 KiB chunks until end of stream, a zero-length read, an
     * exception, or running turning false.
     */
    public final void pump(InputStream input, OutputStream output, Callback onDone, CountDownLatch latch) {
        try {
            byte[] buffer = new byte[65536];

            while (this.running.get()) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }

                output.write(buffer, 0, read);
            }

            output.flush();
        } catch (Exception ignored) {
        } finally {
            try {
                // onDone errors are ignored so the latch is always counted down, releasing any
                // waiter however the copy ended.
                onDone.invoke();
            } catch (Throwable ignored) {
            }

            latch.countDown();
        }
    }

    // Picks a route for a host: fixed route if configured, otherwise domain lists and GeoIP lookup.
    public final RouteMode resolveRoute(String host) {
        // A configured route wins outright and the host is not examined.
        RouteMode resolved = this.route;
        if (resolved == null) {
            String lowerHost = host.toLowerCase(Locale.ROOT);
            // Both allowlist checks route foreign: double hop in RU mode, single hop otherwise.
            if (NetworkAllowlist.matchesHost(lowerHost, NetworkAllowlist.extraHosts)) {
                if (GeoRouting.isRuMode()) {
                    return RouteMode.FOREIGN_DOUBLE;
                }
                return RouteMode.FOREIGN_SINGLE;
            }

            if (NetworkAllowlist.matchesHost(lowerHost, NetworkAllowlist.allHosts())) {
                if (GeoRouting.isRuMode()) {
                    return RouteMode.FOREIGN_DOUBLE;
                }
                return RouteMode.FOREIGN_SINGLE;
            }

            ArrayList whitelist;
            if (GeoRouting.isRuMode()) {
                // The whitelist used depends on the mode.
                whitelist = GeoRouting.whitelistRu;
            } else {
                whitelist = GeoRouting.whitelistNonRu;
            }

            if (!whitelist.isEmpty()) {
                int size = whitelist.size();
                int index = 0;
                while (index < size) {
                    String domain = (String) whitelist.get(index);
                    index++;
                    // Matches the domain itself or a subdomain: "mail.example.org" matches
                    // "example.org", but "badexample.org" does not, because of the added dot.
                    if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                        return RouteMode.DIRECT;
                    }
                }
            }

            List ruDomains = GeoRouting.ruDomains;
            if (!ruDomains.isEmpty()) {
                for (String domain : (List<String>) ruDomains) {
                    if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                        return RouteMode.RU_SINGLE;
                    }
                }
            }

            List ruSuffixes = GeoRouting.ruSuffixes;
            if (!ruSuffixes.isEmpty()) {
                for (String suffix : (List<String>) ruSuffixes) {
                    // Suffixes are matched with plain endsWith and no dot, so each entry sets its
                    // own boundary.
                    if (lowerHost.endsWith(suffix)) {
                        return RouteMode.RU_SINGLE;
                    }
                }
            }

            // Both the lowercased and the original host are checked; a private address falls
            // through to DIRECT.
            if (!GeoRouting.isPrivateAddress(lowerHost) && !GeoRouting.isPrivateAddress(host)) {
                InetAddress address = GeoRouting.parseIpAddress(host);
                String countryCode = null;
                if (address != null) {
                    // Reader access is serialized on GeoRouting.INSTANCE.
                    synchronized (GeoRouting.INSTANCE) {
                        Object lookup;
                        try {
                            Reader reader = GeoRouting.geoReader;
                            Object code;
                            Map record;
                            if (reader != null && (record = reader.get(address, Map.class)) != null) {
                                code = record.get("country_code");
                            } else {
                                code = null;
                            }

                            if (code instanceof String) {
                                lookup = (String) code;
                            } else {
                                lookup = null;
                            }
                        } catch (Throwable error) {
                            lookup = new ErrorWrapper(error);
                        }

                        // A lookup error leaves countryCode null, the same as a missing reader,
                        // record or code.
                        if (!(lookup instanceof ErrorWrapper)) {
                            countryCode = (String) lookup;
                        }
                    }
                }

                // Only the exact code "RU" gives RU_SINGLE; a null or other code routes foreign,
                // double hop in RU mode.
                return Equality.areEqual(countryCode, "RU") ? RouteMode.RU_SINGLE : (GeoRouting.isRuMode() ? RouteMode.FOREIGN_DOUBLE : RouteMode.FOREIGN_SINGLE);
            }

            resolved = RouteMode.DIRECT;
        }

        return resolved;
    }
}
