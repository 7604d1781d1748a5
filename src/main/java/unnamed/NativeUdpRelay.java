/*
 * Sends encrypted datagrams to a relay over one connected UDP socket. openSocket must run first:
 * it protects the socket, optionally binds it to a network, connects it to host and port, and
 * starts a daemon thread running DispatchTask on it. sendDatagram builds a JSON description of the
 * datagram and reads its fields back to pack a compact binary frame. It seals the frame with
 * AES-GCM under a key derived from the secret, prefixes a marker and the nonce, and sends the
 * result.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeUdpRelay {
    public final String host;
    public final String secret;
    public final FailureCallback socketProtector;
    public final ConnectionSpec network;
    public final ConcurrentHashMap pendingMap;
    /**
     * Budget for send log lines: starting at 24, only the first 24 sends are logged.
     */
    public final AtomicInteger counter;
    public final int port;
    public final String sessionId;
    public DatagramSocket socket;
    public Thread thread;

    public NativeUdpRelay(
            String host_,
            int port_,
            String secret_,
            String sessionId_,
            FailureCallback socketProtector_,
            ConnectionSpec network_) {
        super();

        host = host_;
        port = port_;
        secret = secret_;
        sessionId = sessionId_;
        socketProtector = socketProtector_;
        network = network_;
        pendingMap = new ConcurrentHashMap();
        counter = new AtomicInteger(24);
    }

    public final void openSocket() {
        try {
            DatagramSocket datagramSocket = new DatagramSocket();
            // The socket is handed to socketProtector before it is bound to a network or
            // connected.
            this.socketProtector.invoke(datagramSocket);
            if(network != null){
                network.network.bindSocket(datagramSocket);
            }

            // Buffer sizes are only requested; any failure is ignored and the system may grant
            // less.
            try {
                datagramSocket.setReceiveBufferSize(1048576);
            } catch (Throwable _EX) {
            }

            try {
                datagramSocket.setSendBufferSize(1048576);
            } catch (Throwable _EX) {
            }

            // Connecting fixes the remote address, which lets sendDatagram send packets without
            // naming a destination.
            datagramSocket.connect(new InetSocketAddress(host, port));
            socket = datagramSocket;
            Thread thread = new Thread(new DispatchTask(datagramSocket, 23, this));
            thread.setDaemon(true);
            thread.start();
            this.thread = thread;
        } catch (Throwable e) {
            // sneakyThrow never returns; it rethrows the original Throwable unchanged, checked or
            // not, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Both the frame and the log line carry the payload: the frame holds the bytes, the log line
     * only their count.
     */
    public final void sendDatagram(
            String flowId,
            String targetHost,
            int targetPort,
            String tag,
            byte[] payload) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject nativePayload = new JSONObject()
                .put("type", "native_udp_datagram")
                .put("session_id", sessionId)
                .put("flow_id", flowId)
                .put("target_host", targetHost)
                .put("target_port", targetPort)
                .put("payload_b64", Base64.encodeToString(payload, 2));
        if (tag != null) {
            nativePayload.put("", tag);
        }

        String key = secret;
        byte[] nonce = new byte[12];
        NativeUdpEnvelope.random.nextBytes(nonce);
        // The payload is Base64-encoded without line wrapping (flag 2) and decoded again here, so
        // body holds the same bytes as payload.
        byte[] body = Base64.decode(nativePayload.optString("payload_b64", ""), 0);
        Charset charset = TextCharsets.DEFAULT;
        byte[] sessionBytes = nativePayload.optString("session_id", "").getBytes(charset);
        byte[] flowBytes = nativePayload.optString("flow_id", "").getBytes(charset);
        byte[] hostBytes = nativePayload.optString("target_host", "").getBytes(charset);
        String type = nativePayload.optString("type");
        int typeCode;
        // The type set above is always native_udp_datagram, so this method always frames with type
        // code 1.
        if (Equality.areEqual(type, "native_udp_datagram")) {
            typeCode = 1;
        } else {
            if (!Equality.areEqual(type, "native_udp_response")) {
                Checks2.fail("Unsupported native UDP message type.");
                return;
            }
            typeCode = 2;
        }
        String mode = nativePayload.optString("", "");
        int modeCode = Equality.areEqual(mode, "single") ? 1 : Equality.areEqual(mode, "") ? 2 : 0;
        // The session length fits one byte and the flow and host lengths fit two bytes each;
        // anything larger goes to Checks2.fail. The nine fixed bytes are 4 + 3 + 2. For example,
        // session 8, flow 4, host 11 and body 100 give a 132-byte frame.
        if (sessionBytes.length <= 255 && flowBytes.length <= 65535 && hostBytes.length <= 65535) {
            // Big-endian frame: type, length-prefixed session, flow, mode, length-prefixed host, port, payload.
            byte[] frame = ByteBuffer.allocate(sessionBytes.length + 4 + flowBytes.length + 3 + hostBytes.length + 2 + body.length)
                    .order(ByteOrder.BIG_ENDIAN)
                    .put((byte) typeCode)
                    .put((byte) sessionBytes.length)
                    .put(sessionBytes)
                    .putShort((short) flowBytes.length)
                    .put(flowBytes)
                    .put((byte) modeCode)
                    .putShort((short) hostBytes.length)
                    .put(hostBytes)
                    .putShort((short) (nativePayload.optInt("target_port", 0) & 0xffff))
                    .put(body)
                    .array();
            // NativeUdpEnvelope.deriveKey derives the AES key from the shared secret and the label
            // aead.
            byte[] aeadKey = NativeUdpEnvelope.deriveKey(key, "aead");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE, with a 128-bit tag and a fresh random 12-byte nonce.
            // GCM must never reuse a nonce under the same key, which is why a new nonce is drawn
            // for each packet.
            cipher.init(1, new SecretKeySpec(aeadKey, "AES"), new GCMParameterSpec(128, nonce));
            cipher.updateAAD(NativeUdpEnvelope.EMPTY_AAD);
            byte[] sealed = cipher.doFinal(frame);
            // sealed is the frame plus a 16-byte tag. The 16 bytes allocated here cover the
            // 12-byte nonce plus TAG_AEAD, so TAG_AEAD must be four bytes long. A 132-byte frame
            // gives 148 sealed bytes and a 164-byte packet.
            byte[] packet = ByteBuffer.allocate(16 + sealed.length)
                    .put(NativeUdpEnvelope.TAG_AEAD)
                    .put(nonce)
                    .put(sealed)
                    .array();

            String targetTag = tag == null ? "-" : tag;
            int payloadSize = payload.length;
            int packetSize = packet.length;
            String logLine = "native_udp_send relay=" + host + ":" + port + " target=" + targetHost + ":" + targetPort + "" + targetTag + " bytes=" + payloadSize + " packet=" + packetSize;

            // getAndDecrement keeps counting below zero, but once the counter reaches zero nothing
            // more is logged.
            if (counter.getAndDecrement() > 0) {
                DiagnosticLog.log("INFO", logLine);
            }

            // The field is read once, so the null check and the send use the same socket. If
            // openSocket has not run, the packet is built but silently not sent.
            DatagramSocket socket = this.socket;
            if(socket != null){
                socket.send(new DatagramPacket(packet, packet.length));
            }
            return;
        }
        Checks2.fail("Native UDP compact metadata is too large.");
    }
}
