// Stand-in for the native UDP relay (a server that can't be had here), written from the client's own format in
// NativeUdpRelay.sendDatagram: each datagram is the envelope tag NativeUdpEnvelope.TAG_AEAD, a 12-byte nonce and
// an AES-GCM sealed compact frame (type, session, flow, mode, host, port, payload) in a buffer of 16 + sealed
// bytes. The tag constants are blank in the code and stay blank here. Each flow's payloads go to its target
// (loopback targets only; others are recorded and dropped) from one socket; the target's answers come back to
// the sender sealed the same way, as type 2 (response).
package stubs;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.NativeUdpEnvelope;

public final class NativeUdpRelayServer implements Closeable {
    public final DatagramSocket socket;
    private final String secret;
    /** The datagrams read, as "session flow host:port payload". */
    public final List<String> seen = new CopyOnWriteArrayList<>();
    private final Map<String, DatagramSocket> flows = new ConcurrentHashMap<>();

    public NativeUdpRelayServer(int port, String secret) throws Exception {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.secret = secret;
        EntryRelay.daemon("native-udp-relay", () -> {
            byte[] buffer = new byte[65535];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                try {
                    ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(buffer, packet.getLength()));
                    in.position(NativeUdpEnvelope.TAG_AEAD.length);
                    byte[] nonce = new byte[12];
                    in.get(nonce);
                    byte[] sealed = new byte[packet.getLength() - 16];
                    in.get(sealed);
                    relay(ByteBuffer.wrap(cipher(Cipher.DECRYPT_MODE, nonce).doFinal(sealed)), packet.getSocketAddress());
                } catch (Exception dropped) {
                    seen.add("dropped " + dropped);
                }
            }
        });
    }

    private void relay(ByteBuffer frame, SocketAddress sender) throws Exception {
        frame.get();
        String session = text(frame, frame.get() & 255);
        String flow = text(frame, frame.getShort() & 0xffff);
        int mode = frame.get();
        String host = text(frame, frame.getShort() & 0xffff);
        int port = frame.getShort() & 0xffff;
        byte[] payload = Arrays.copyOfRange(frame.array(), frame.position(), frame.limit());
        seen.add(session + " " + flow + " " + host + ":" + port + " " + new String(payload, StandardCharsets.UTF_8));
        if (!EntryRelay.loopback(host)) return;
        DatagramSocket upstream = flows.get(flow);
        if (upstream == null) {
            DatagramSocket created = new DatagramSocket();
            created.connect(new InetSocketAddress(host, port));
            flows.put(flow, upstream = created);
            EntryRelay.daemon("native-udp-relay", () -> {
                byte[] buffer = new byte[65535];
                while (true) {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    created.receive(answer);
                    byte[] s = session.getBytes(StandardCharsets.UTF_8), f = flow.getBytes(StandardCharsets.UTF_8), h = host.getBytes(StandardCharsets.UTF_8);
                    byte[] response = ByteBuffer.allocate(s.length + 4 + f.length + 3 + h.length + 2 + answer.getLength())
                            .put((byte) 2).put((byte) s.length).put(s).putShort((short) f.length).put(f).put((byte) mode)
                            .putShort((short) h.length).put(h).putShort((short) port).put(buffer, 0, answer.getLength()).array();
                    byte[] nonce = new byte[12];
                    new SecureRandom().nextBytes(nonce);
                    byte[] out = cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(response);
                    byte[] packet = ByteBuffer.allocate(16 + out.length).put(NativeUdpEnvelope.TAG_AEAD).put(nonce).put(out).array();
                    socket.send(new DatagramPacket(packet, packet.length, sender));
                }
            });
        }
        upstream.send(new DatagramPacket(payload, payload.length));
    }

    private Cipher cipher(int mode, byte[] nonce) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(NativeUdpEnvelope.deriveKey(secret, "aead"), "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(NativeUdpEnvelope.EMPTY_AAD);
        return cipher;
    }

    private static String text(ByteBuffer frame, int length) {
        byte[] bytes = new byte[length];
        frame.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        socket.close();
        for (DatagramSocket flow : flows.values()) flow.close();
    }
}
