// Stand-in for the entry relay (a server that can't be had here), written from the client's own format in
// TransportFactory, ControlHeartbeat and MuxClient. Loopback only, TLS with a key made at first use by the
// JDK's keytool; a test trusts it with SSLContext.setDefault(EntryRelay.context()). A connection may start
// with the WebSocket upgrade (ws+tls); its first JSON message picks its role: "client_hello" is the control
// line (answered chain_ready, then chain_status connected, then a line per heartbeat), any other hello is a
// mux lane (answered mux_ready, then frames of a 4-byte stream id, a 4-byte length and the payload; stream 0
// carries open/close, the others are relayed to the loopback tcp or udp target they were opened to). A plain HTTP
// listener answers the health-check path with an HTTP 200 carrying the health body and
// any other path with an HTTP 200 carrying the remote config set in configBody ({} until set). setDown(true)
// takes the entry away (control and mux connections dropped) while the HTTP listener stays.
// The split port serves the h2-split transport over TLS with HTTP/2 (ALPN h2, Jetty's server): GET {path}/{id}
// answers at once and streams what the relay sends, POST {path}/{id} (upload "stream") or POST {path}/{id}/{n}
// (upload "finite", one request a flush) carries what the client sends; the two halves of one session id are
// joined into one stream that the same control and mux handling serves.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.jetty.alpn.server.ALPNServerConnectionFactory;
import org.eclipse.jetty.http2.server.HTTP2ServerConnectionFactory;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.json.JSONObject;

public final class EntryRelay implements Closeable {
    private static SSLContext context;

    public final ServerSocket control;
    public final ServerSocket data;
    public final ServerSocket http;
    /** The h2-split listener's port, for both the control line and the mux lanes. */
    public final int splitPort;
    private final Map<String, Pipe> splits = new ConcurrentHashMap<>();
    public final String healthPath;
    public final String healthBody;
    /** The remote config that the HTTP listener serves at any path but the health check. */
    public volatile String configBody = "{}";
    /** What the relay was told, in order: hellos, mux control messages, heartbeats, HTTP and split request lines. */
    public final List<String> seen = new CopyOnWriteArrayList<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final List<Socket> entryConnections = new CopyOnWriteArrayList<>();
    private volatile boolean down;

    private EntryRelay(int controlPort, int dataPort, String healthPath, String healthBody) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.control = context().getServerSocketFactory().createServerSocket(controlPort, 50, loopback);
        this.data = context().getServerSocketFactory().createServerSocket(dataPort, 50, loopback);
        this.http = new ServerSocket(0, 50, loopback);
        this.healthPath = healthPath;
        this.healthBody = healthBody;
        open.addAll(Arrays.asList(control, data, http));
        Server split = startSplit();
        splitPort = ((ServerConnector) split.getConnectors()[0]).getLocalPort();
        open.add(() -> {
            try {
                split.stop();
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        for (ServerSocket server : new ServerSocket[]{control, data, http}) {
            daemon("entry-relay", () -> {
                while (true) {
                    Socket socket = server.accept();
                    if (server != http && down) {
                        socket.close();
                        continue;
                    }
                    open.add(socket);
                    if (server != http) entryConnections.add(socket);
                    daemon("entry-relay", () -> {
                        try (Socket s = socket) {
                            if (server == http) serveHttp(s);
                            else serve(s.getInputStream(), s.getOutputStream());
                        }
                    });
                }
            });
        }
    }

    /** Port 0 picks a free port; the health check is http://127.0.0.1:{http port}{healthPath}. */
    public static EntryRelay start(int controlPort, int dataPort, String healthPath, String healthBody) throws Exception {
        return new EntryRelay(controlPort, dataPort, healthPath, healthBody);
    }

    public static synchronized SSLContext context() throws Exception {
        if (context == null) {
            char[] password = "changeit".toCharArray();
            File store = File.createTempFile("entry-relay", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "relay",
                    "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "changeit").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            store.delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext created = SSLContext.getInstance("TLS");
            created.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            context = created;
        }
        return context;
    }

    public String healthUrl() {
        return "http://127.0.0.1:" + http.getLocalPort() + healthPath;
    }

    /** While down, the control and mux ports drop every connection (the open ones at once); the HTTP listener stays. */
    public void setDown(boolean down) throws IOException {
        this.down = down;
        for (Socket socket : down ? entryConnections : List.<Socket>of()) socket.close();
        entryConnections.clear();
    }

    @Override
    public void close() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Server startSplit() throws Exception {
        SslContextFactory.Server tls = new SslContextFactory.Server();
        tls.setSslContext(context());
        ALPNServerConnectionFactory alpn = new ALPNServerConnectionFactory("h2");
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server, new SslConnectionFactory(tls, alpn.getProtocol()), alpn, new HTTP2ServerConnectionFactory());
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        server.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                splitHalf(request, response);
                callback.succeeded();
                return true;
            }
        });
        server.start();
        return server;
    }

    /** One half of a split session, found by its id: the download serves the session, the upload feeds it through a pipe. */
    private void splitHalf(Request request, Response response) throws Exception {
        String path = request.getHttpURI().getPath();
        seen.add("split " + request.getMethod() + " " + path + " " + request.getHeaders().get("Authorization"));
        String[] segments = path.split("/");
        boolean numbered = segments[segments.length - 1].matches("[0-9]+");
        Pipe pipe = splits.computeIfAbsent(segments[segments.length - (numbered ? 2 : 1)], id -> {
            try {
                Pipe opened = Pipe.open();
                open.add(opened.source());
                return opened;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        if (request.getMethod().equals("GET")) {
            OutputStream out = Content.Sink.asOutputStream(response);
            out.flush();
            serve(Channels.newInputStream(pipe.source()), out);
        } else {
            Content.Source.asInputStream(request).transferTo(Channels.newOutputStream(pipe.sink()));
            if (!numbered) pipe.sink().close();
        }
    }

    private void serve(InputStream input, OutputStream out) throws Exception {
        PushbackInputStream raw = new PushbackInputStream(input);
        int first = raw.read();
        raw.unread(first);
        boolean ws = first == 'G';
        InputStream in = ws ? upgrade(raw, out) : raw;
        JSONObject hello = readJson(in);
        seen.add(hello.toString());
        if ("client_hello".equals(hello.optString("type"))) {
            send(out, ws, new JSONObject().put("type", "chain_ready").put("session_id", "s1") + "\n");
            send(out, ws, new JSONObject().put("type", "chain_status").put("state", "connected") + "\n");
            while (true) {
                seen.add(readJson(in).toString());
                send(out, ws, "{\"type\":\"heartbeat\"}\n");
            }
        }
        send(out, ws, "{\"type\":\"mux_ready\",\"features\":[\"udp\"]}\n");
        DataInputStream frames = new DataInputStream(in);
        Map<Integer, Closeable> targets = new ConcurrentHashMap<>();
        while (true) {
            int id = frames.readInt();
            byte[] payload = new byte[frames.readInt()];
            frames.readFully(payload);
            Closeable target = targets.get(id);
            if (id != 0) {
                if (target instanceof Socket) ((Socket) target).getOutputStream().write(payload);
                else if (target != null) ((DatagramSocket) target).send(new DatagramPacket(payload, payload.length));
                continue;
            }
            JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            seen.add("mux " + message);
            int stream = message.getInt("stream_id");
            if ("close".equals(message.optString("type"))) {
                Closeable closed = targets.remove(stream);
                if (closed != null) closed.close();
            } else if (!loopback(message.getString("host"))) {
                frame(out, ws, 0, new JSONObject().put("type", "close").put("stream_id", stream).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("tcp".equals(message.optString("network"))) {
                Socket t = new Socket(message.getString("host"), message.getInt("port"));
                targets.put(stream, t);
                daemon("entry-relay", () -> {
                    byte[] buffer = new byte[16384];
                    for (int n; (n = t.getInputStream().read(buffer)) > 0; ) frame(out, ws, stream, Arrays.copyOf(buffer, n));
                    targets.remove(stream);
                    frame(out, ws, 0, new JSONObject().put("type", "close").put("stream_id", stream).toString().getBytes(StandardCharsets.UTF_8));
                });
            } else {
                DatagramSocket d = new DatagramSocket();
                d.connect(new InetSocketAddress(message.getString("host"), message.getInt("port")));
                targets.put(stream, d);
                daemon("entry-relay", () -> {
                    byte[] buffer = new byte[65535];
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        d.receive(packet);
                        frame(out, ws, stream, Arrays.copyOf(buffer, packet.getLength()));
                    }
                });
            }
        }
    }

    /**
     * One request a connection: only the head is read, any request body is left unread, and every
     * method and path is answered 200, the health reply without Content-Length, so its body ends
     * at the socket close.
     */
    private void serveHttp(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String request = readHead(in);
        String line = request.substring(0, request.indexOf('\r'));
        seen.add("http " + line);
        String path = line.split(" ")[1];
        String reply;
        if (path.equals(healthPath)) {
            reply = "HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n" + healthBody;
        } else {
            String body = configBody;
            reply = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.getBytes(StandardCharsets.UTF_8).length
                    + "\r\nConnection: close\r\n\r\n" + body;
        }
        socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The WebSocket upgrade as the client checks it: Sec-WebSocket-Accept is the SHA-1 of the key as the client hashes it. */
    private static InputStream upgrade(InputStream in, OutputStream out) throws Exception {
        String key = null;
        for (String header : readHead(in).split("\r\n")) {
            if (header.startsWith("Sec-WebSocket-Key: ")) key = header.substring(19);
        }
        // The accept value is the Base64 SHA-1 of the key alone, without the fixed GUID that
        // standard WebSocket appends before hashing; with no key header, key + "" hashes the text
        // null.
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + "").getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return new FrameInput(in);
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) throw new EOFException();
            head.append((char) c);
        }
        return head.toString();
    }

    private static void frame(OutputStream out, boolean ws, int stream, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(frame);
        d.writeInt(stream);
        d.writeInt(payload.length);
        d.write(payload);
        send(out, ws, frame.toByteArray());
    }

    private static void send(OutputStream out, boolean ws, String line) throws IOException {
        send(out, ws, line.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes one message; with ws as one unmasked binary frame. */
    private static void send(OutputStream out, boolean ws, byte[] bytes) throws IOException {
        synchronized (out) {
            if (ws) {
                DataOutputStream header = new DataOutputStream(out);
                header.write(0x82);
                if (bytes.length < 126) {
                    header.write(bytes.length);
                } else if (bytes.length < 65536) {
                    header.write(126);
                    header.writeShort(bytes.length);
                } else {
                    header.write(127);
                    header.writeLong(bytes.length);
                }
            }
            out.write(bytes);
            out.flush();
        }
    }

    /** One JSON object from the stream: the client writes its messages without a line end. */
    private static JSONObject readJson(InputStream in) throws Exception {
        StringBuilder json = new StringBuilder();
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;
        while (true) {
            int c = in.read();
            if (c < 0) throw new EOFException();
            if (depth == 0 && c != '{') continue;
            json.append((char) c);
            if (inString) {
                if (escaped) escaped = false;
                else if (c == '\\') escaped = true;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return new JSONObject(json.toString());
            }
        }
    }

    /** The client's masked WebSocket frames read back as one byte stream. */
    private static final class FrameInput extends InputStream {
        private final DataInputStream in;
        private byte[] buffer = new byte[0];
        private int position;

        FrameInput(InputStream in) {
            this.in = new DataInputStream(in);
        }

        @Override
        public int read() throws IOException {
            // The first byte, with its opcode and FIN bit, is read but never looked at, so ping,
            // pong and close frames come out as ordinary stream bytes and continuation frames
            // simply run on, where a WebSocket endpoint acts on control frames.
            while (position >= buffer.length) {
                int b0 = in.read();
                if (b0 < 0) return -1;
                int b1 = in.readUnsignedByte();
                long length = b1 & 127;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 128) != 0) in.readFully(mask);
                buffer = new byte[(int) length];
                in.readFully(buffer);
                for (int i = 0; i < buffer.length; i++) buffer[i] ^= mask[i % 4];
                position = 0;
            }
            return buffer[position++] & 255;
        }
    }

    interface Body {
        void run() throws Exception;
    }

    static void daemon(String name, Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Exception ignored) {
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Only loopback targets are relayed; a name other than localhost is not even looked up. */
    static boolean loopback(String host) throws IOException {
        return host.equals("localhost") || host.matches("[0-9.]+|[0-9a-fA-F:]+") && InetAddress.getByName(host).isLoopbackAddress();
    }
}
