/*
 * Runs the local SOCKS5 servers that the manager starts against a loopback relay and real echo
 * servers, and checks which route each request takes. setUp parses a tls profile aimed at the
 * relay's control and data ports, builds the manager with a socket factory that records its
 * sockets, switches geo routing to RU mode and starts it. tearDown stops the manager and closes
 * the relay and the echo servers. Routes are read back from the relay's log, where each mux open
 * line records network, host and hop. The helpers write raw SOCKS5 bytes so that replies can be
 * checked byte for byte.
 */
package unnamed;

import static org.junit.Assert.*;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubs.EntryRelay;
import stubs.NativeUdpRelayServer;

/** The local SOCKS5 servers as SingBoxManager.start starts them (auto, direct, RU single, RU bank, foreign double, foreign single), with the relay stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowProtectingVpnService.class, DeviceShadows.Builder.class, DeviceShadows.Descriptor.class})
public class RouteTrafficJobTest extends TrustsRelay {
    EntryRelay relay;
    SingBoxManager manager;
    final List<Closeable> echoes = new ArrayList<>();
    /** The sockets that the servers' socket factory made. */
    final List<Socket> sockets = new CopyOnWriteArrayList<>();
    // Only the no-argument createSocket is supported; every socket it makes is kept in sockets, so
    // a test can check later whether it was closed.
    final SocketFactory recording = new SocketFactory() {
        @Override public Socket createSocket() { Socket s = new Socket(); sockets.add(s); return s; }
        @Override public Socket createSocket(String host, int port) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(String host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(InetAddress host, int port) { throw new UnsupportedOperationException(); }
        @Override public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) { throw new UnsupportedOperationException(); }
    };

    @Before
    public void setUp() throws Exception {
        relay = EntryRelay.start(0, 0, "/h", "ok");
        ProxyConfig profile = ConnectionCodeParser.parse(TestCodes.plain(TestCodes.json(TestCodes.ACCESS, relay.control.getLocalPort(),
                relay.data.getLocalPort(), ",\"transport\":{\"camouflage\":{\"mode\":\"tls\"}}")));
        AllaLiaVpnService service = Robolectric.setupService(AllaLiaVpnService.class);
        manager = new SingBoxManager(service, service.getPackageName(), profile, "s1", new ProbeCallback(service, 5), new ProbeCallback(service, 6),
                recording, null, false, () -> Boolean.FALSE, new ProbeCallback(service, 7), new ProbeCallback(service, 8));
        TestCodes.freshGeoRouting();
        // RU mode is set after freshGeoRouting so that the reset does not undo it, and before
        // start so that the servers start in RU mode.
        GeoRouting.countryMode = CountryMode.RU;
        manager.start();
    }

    @After
    public void tearDown() throws IOException {
        manager.stop();
        relay.close();
        for (Closeable echo : echoes) echo.close();
        TestCodes.freshGeoRouting();
    }

    Socks5Server server(int index) {
        // The index follows the server order given in the class comment.
        return (Socks5Server) manager.localServers.get(index);
    }

    int socks(int index) {
        return server(index).serverSocket.getLocalPort();
    }

    static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        new DataInputStream(in).readFully(b);
        return b;
    }

    /** head, then a SOCKS5 address by name (type 3, length, name, port), then payload. */
    static byte[] address(String host, int port, String payload, int... head) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int h : head) b.write(h);
        // host.length() counts chars, not bytes, so only ASCII names give a correct length byte.
        b.write(new byte[]{3, (byte) host.length()});
        b.write(host.getBytes());
        // The port is written big-endian, so 8080 becomes the bytes 0x1F, 0x90.
        b.write(new byte[]{(byte) (port >> 8), (byte) port});
        b.write(payload.getBytes());
        return b.toByteArray();
    }

    /** Greets the local server and sends one request; reply gets the 10-byte answer. */
    static Socket request(int port, int command, String host, int targetPort, byte[] reply) throws IOException {
        Socket s = new Socket("127.0.0.1", port);
        s.setSoTimeout(5000);
        // The head 5,1,0 offers one method, no authentication, and 5,command,0 starts the request
        // before the address by name.
        s.getOutputStream().write(address(host, targetPort, "", 5, 1, 0, 5, command, 0));
        // The server must choose method 0, no authentication.
        assertArrayEquals(new byte[]{5, 0}, readN(s.getInputStream(), 2));
        // A reply with an IPv4 bound address is 10 bytes long: version, code, reserved, type, four
        // address bytes and two port bytes.
        System.arraycopy(readN(s.getInputStream(), 10), 0, reply, 0, 10);
        return s;
    }

    static ServerSocket echoTcp() throws IOException {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted connection has its input copied back until end of stream and is then
        // closed.
        daemon(() -> { while (true) { Socket s = ss.accept(); daemon(() -> { s.getInputStream().transferTo(s.getOutputStream()); s.close(); }); } });
        return ss;
    }

    static DatagramSocket echoUdp() throws IOException {
        DatagramSocket d = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Replies are sent from the same 2048-byte buffer, so a longer datagram comes back cut
        // short.
        daemon(() -> { byte[] b = new byte[2048]; while (true) { DatagramPacket p = new DatagramPacket(b, b.length); d.receive(p); d.send(new DatagramPacket(b, p.getLength(), p.getSocketAddress())); } });
        return d;
    }

    interface Body { void run() throws Exception; }

    static void daemon(Body body) {
        // Any exception ends the thread silently, which is how the echo loops stop once their
        // sockets are closed.
        Thread t = new Thread(() -> { try { body.run(); } catch (Exception ignored) { } });
        t.setDaemon(true);
        t.start();
    }

    List<String> muxOpens() throws Exception {
        List<String> opens = new ArrayList<>();
        for (String s : relay.seen) {
            // A mux line carries JSON after the "mux " prefix, and only open messages name a
            // route.
            if (s.startsWith("mux ") && s.contains("\"open\"")) {
                JSONObject m = new JSONObject(s.substring(4));
                opens.add(m.getString("network") + " " + m.getString("host") + " " + m.getString("hop"));
            }
        }
        return opens;
    }

    @Test
    public void connectOnEachRoute() throws Exception {
        ServerSocket echo = echoTcp();
        echoes.add(echo);
        // The cases are auto with an IP, auto with a host name, RU single, and foreign double.
        Object[][] cases = {{socks(0), "127.0.0.1"}, {socks(0), "localhost"}, {socks(2), "127.0.0.1"}, {socks(4), "127.0.0.1"}};
        byte[] reply = new byte[10];
        for (Object[] c : cases) {
            Socket s = request((Integer) c[0], 1, (String) c[1], echo.getLocalPort(), reply);
            // reply[1] is the SOCKS5 reply code, and 0 means success.
            assertEquals(0, reply[1]);
            s.getOutputStream().write("hi".getBytes());
            assertEquals("hi", new String(readN(s.getInputStream(), 2)));
            s.close();
        }
        assertEquals(Arrays.asList("tcp localhost two-hop", "tcp 127.0.0.1 single", "tcp 127.0.0.1 two-hop"), muxOpens());
    }

    @Test
    public void udpAssociateGoesDirectByMuxOrNative() throws Exception {
        DatagramSocket echo = echoUdp(), echo2 = echoUdp();
        NativeUdpRelayServer nativeRelay = new NativeUdpRelayServer(relay.control.getLocalPort(), "r");
        echoes.addAll(List.of(echo, echo2, nativeRelay));
        byte[] reply = new byte[10];
        Socket control = request(socks(0), 3, "0.0.0.0", 0, reply);
        // The relay port is the last two bytes of the reply, big-endian.
        int relayPort = (reply[8] & 255) << 8 | reply[9] & 255;
        DatagramSocket client = new DatagramSocket();
        client.setSoTimeout(5000);
        int p = echo.getLocalPort();
        // The header 0,0 is followed by fragment number 1; the next receive gets the direct reply,
        // so this fragmented datagram got no answer.
        byte[] fragment = address("127.0.0.1", p, "fragment", 0, 0, 1);
        client.send(new DatagramPacket(fragment, fragment.length, InetAddress.getLoopbackAddress(), relayPort));
        for (String[] c : new String[][]{{"127.0.0.1", "direct"}, {"localhost", "mux"}}) {
            byte[] out = address(c[0], p, c[1], 0, 0, 0);
            client.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), relayPort));
            DatagramPacket back = new DatagramPacket(new byte[100], 100);
            client.receive(back);
            byte[] expected = ByteBuffer.allocate(10 + c[1].length()).put(new byte[]{0, 0, 0, 1, 127, 0, 0, 1}).putShort((short) p).put(c[1].getBytes()).array();
            assertArrayEquals(expected, Arrays.copyOf(back.getData(), back.getLength()));
        }
        assertEquals(Arrays.asList("udp localhost two-hop"), muxOpens());

        // With retryState stopped, the next localhost datagram goes to the native UDP relay on the
        // control port rather than through the mux.
        manager.retryState.stopped = true;
        byte[] out = address("localhost", echo2.getLocalPort(), "native", 0, 0, 0);
        client.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), relayPort));
        assertTrue(TestCodes.waitFor(5000, () -> !nativeRelay.seen.isEmpty()));
        assertEquals(1, nativeRelay.seen.size());
        // The native relay logs the session s1, a source, the target and the payload.
        assertTrue(nativeRelay.seen.get(0), nativeRelay.seen.get(0).matches("s1 \\S+ localhost:" + echo2.getLocalPort() + " native"));
        // The only mux open is still the one from before, so the native path opened no stream.
        assertEquals(1, muxOpens().size());
        // Each native send and each reply that fails to open takes one from the relay's log budget of 24;
        // the receiver goes on after a reply that it could not open.
        NativeUdpRelay nativeUdp = (NativeUdpRelay) server(0).udpFlows.values().iterator().next();
        // After the first native send and its reply the budget stands at 22, and the second send
        // and reply bring it to 20.
        assertTrue(TestCodes.waitFor(5000, () -> nativeUdp.counter.get() == 22));
        client.send(new DatagramPacket(out, out.length, InetAddress.getLoopbackAddress(), relayPort));
        assertTrue(TestCodes.waitFor(5000, () -> nativeUdp.counter.get() == 20));

        // Closing the TCP control connection ends the association, and the last thing the relay
        // logs is the mux close for its stream.
        control.close();
        assertTrue(relay.seen.toString(), TestCodes.waitFor(5000,
                () -> relay.seen.get(relay.seen.size() - 1).matches("mux \\{\"type\":\"close\",\"stream_id\":\\d+\\}")));
    }

    @Test
    public void refusedRequestsGetTheCodesReply() throws Exception {
        int auto = socks(0);
        // Offering only method 2 gets 255, no acceptable method, after which the server closes the
        // connection.
        assertArrayEquals(new byte[]{5, (byte) 255}, exchange(auto, new byte[]{5, 1, 2}));
        byte[] refused = {5, 0, 5, 0, 0, 1, 0, 0, 0, 0, 0, 0};
        refused[3] = 8;
        // A request whose version byte is 4 is refused with code 8.
        assertArrayEquals(refused, exchange(auto, new byte[]{5, 1, 0, 4, 1, 0, 1}));
        refused[3] = 7;
        // Command 2, BIND, is refused with code 7, command not supported.
        assertArrayEquals(refused, exchange(auto, new byte[]{5, 1, 0, 5, 2, 0, 1, 127, 0, 0, 1, 0, 9}));
        refused[3] = 1;
        assertArrayEquals(refused, exchange(socks(5), new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, 0, 9}));
        int closedPort;
        // The port is freed again when this block ends, so a connect to it is expected to be
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        assertArrayEquals(refused, exchange(auto, new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (closedPort >> 8), (byte) closedPort}));
        // The factory's first socket, used for the failed connect, was closed.
        assertTrue(sockets.get(0).isClosed());
        // None of these refused requests opened a mux stream.
        assertTrue(muxOpens().isEmpty());
    }

    static byte[] exchange(int port, byte[] request) throws IOException {
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write(request);
            return s.getInputStream().readAllBytes();
        }
    }

    @Test
    public void idleFlowsClose() {
        List<String> closed = new ArrayList<>();
        ConcurrentHashMap flows = new ConcurrentHashMap();
        for (String host : new String[]{"idle", "fresh"}) {
            FlowEntry entry = new FlowEntry(new FlowChannel() {
                public void send(byte[] payload) { }
                public void close() { closed.add(host); }
            });
            // lastSeen is set back 121 s, so this flow counts as idle while the fresh one does
            // not.
            if (host.equals("idle")) entry.lastSeen -= 121000;
            flows.put(new FlowKey(new InetSocketAddress(1), host, 1), entry);
        }
        Socks5Server.closeIdleFlows(flows);
        assertEquals(Arrays.asList("idle"), closed);
        // closeIdleFlows closed the idle flow's channel and removed it from the map, and left the
        // fresh one alone.
        assertEquals(1, flows.size());
    }
}
