/*
 * Opens encrypted UDP envelopes keyed by a shared secret and returns their content as a
 * JSONObject. openEnvelope picks a format from the first four bytes. One format is AES-GCM, whose
 * plaintext is the compact binary layout. The other is HMAC-authenticated: its body is decrypted
 * with an HMAC-based keystream and then read either as the compact layout or as length-prefixed
 * JSON metadata plus payload. Every key comes from deriveKey, and parseCompact decodes the compact
 * layout for both formats. Malformed input is logged through AppLog and yields null, while crypto
 * and JSON errors are rethrown unchecked.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeUdpEnvelope {
    /**
     * Prefixes compared with the first four bytes of an envelope to select its format.
     */
    public static final byte[] TAG_AEAD;
    public static final byte[] TAG_COMPACT;
    public static final byte[] TAG_JSON;
    public static final byte[] EMPTY_AAD = "".getBytes(TextCharsets.DEFAULT);
    public static final SecureRandom random = new SecureRandom();

    static {
        TAG_JSON = new byte[]{};
        TAG_COMPACT = new byte[]{};
        TAG_AEAD = new byte[]{};
    }

    public static JSONObject openEnvelope(final String secret, byte[] envelope) {
        try {
            // Inputs shorter than 33 bytes are rejected before any format check.
            if (envelope.length < 33) {
                AppLog.report("Invalid native UDP envelope.");
                return null;
            }
            final boolean isAead = Arrays.equals(ByteArrays.slice(envelope, 0, 4), NativeUdpEnvelope.TAG_AEAD);
            final byte[] aad = NativeUdpEnvelope.EMPTY_AAD;
            if (isAead) {
                // tag (4) | GCM nonce (12) | ciphertext
                final byte[] nonce = ByteArrays.slice(envelope, 4, 16);
                final byte[] ciphertext = ByteArrays.slice(envelope, 16, envelope.length);
                final byte[] key = deriveKey(secret, "aead");
                final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is Cipher.DECRYPT_MODE with a 128-bit tag; a tag mismatch makes doFinal
                // throw, and that exception is rethrown below rather than turned into null as on
                // the HMAC path.
                cipher.init(2, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
                cipher.updateAAD(aad);
                final byte[] plaintext = cipher.doFinal(ciphertext);
                return parseCompact(plaintext);
            }
            else {
                // This format needs 4 + 16 + 32 = 52 header bytes plus at least one body byte.
                if (envelope.length < 53) {
                    AppLog.report("Invalid native UDP envelope.");
                    return null;
                }
                final boolean isCompact = Arrays.equals(ByteArrays.slice(envelope, 0, 4), NativeUdpEnvelope.TAG_COMPACT);
                final boolean isJson = Arrays.equals(ByteArrays.slice(envelope, 0, 4), NativeUdpEnvelope.TAG_JSON);
                if (!isCompact && !isJson) {
                    AppLog.report("Invalid native UDP envelope.");
                    return null;
                }
                // tag (4) | nonce (16) | HMAC-SHA256 tag (32) | encrypted body
                final byte[] nonce = ByteArrays.slice(envelope, 4, 20);
                final byte[] tag = ByteArrays.slice(envelope, 20, 52);
                final byte[] body = ByteArrays.slice(envelope, 52, envelope.length);
                // The tag covers the associated data, the nonce and the encrypted body, and
                // decryption starts only after it matches.
                final byte[] macKey = deriveKey(secret, "mac");
                final Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
                mac.update(aad);
                mac.update(nonce);
                mac.update(body);
                final byte[] expectedTag = mac.doFinal();
                if (!MessageDigest.isEqual(tag, expectedTag)) {
                    AppLog.report("Invalid native UDP tag.");
                    return null;
                }
                // The keystream uses a third key from deriveKey.
                final byte[] streamKey = deriveKey(secret, "");
                final byte[] plain = new byte[body.length];
                int counter = 0;
                int offset = 0;
                // keystream blocks are HMAC(streamKey, nonce || big-endian counter)
                while (offset < body.length) {
                    final Mac blockMac = Mac.getInstance("HmacSHA256");
                    blockMac.init(new SecretKeySpec(streamKey, "HmacSHA256"));
                    blockMac.update(nonce);
                    blockMac.update(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(counter++).array());
                    final byte[] keystream = blockMac.doFinal();
                    // Each 32-byte HMAC block covers the next chunk, and the last block is
                    // truncated: a 70-byte body uses counters 0, 1 and 2 for 32, 32 and 6 bytes.
                    final int chunk = Math.min(keystream.length, body.length - offset);
                    for (int j = 0; j < chunk; ++j) {
                        plain[offset + j] = (byte)(body[offset + j] ^ keystream[j]);
                    }
                    offset += chunk;
                }
                // The prefix matched at the start decides how the plaintext is read.
                if (isCompact) {
                    return parseCompact(plain);
                }
                if (plain.length < 2) {
                    AppLog.report("Invalid native UDP metadata length.");
                    return null;
                }
                // JSON metadata length (2) | JSON metadata | payload
                final int metadataLength = ByteBuffer.wrap(plain, 0, 2).order(ByteOrder.BIG_ENDIAN).getShort() & 0xFFFF;
                // For example, with 10 plaintext bytes and a length of 5, bytes 2 to 6 are the
                // JSON metadata and the last 3 bytes become payload_b64, encoded with flag 2
                // (NO_WRAP).
                if (metadataLength + 2 <= plain.length) {
                    final JSONObject result = new JSONObject(new String(plain, 2, metadataLength, TextCharsets.DEFAULT)).put("payload_b64", Base64.encodeToString(ByteArrays.slice(plain, 2 + metadataLength, plain.length), 2));
                    return result;
                }
                else {
                    AppLog.report("Invalid native UDP metadata length.");
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Any exception, checked or not, leaves the method unchanged; sneakyThrow always
            // throws, so its return value is never used.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * HMAC-SHA256 keyed by the secret bytes over EMPTY_AAD, a single zero byte and the label gives
     * a 32-byte key; the same secret and label always give the same key.
     */
    public static byte[] deriveKey(final String secret, final String label) throws InvalidKeyException, NoSuchAlgorithmException {
        final byte[] secretBytes = secret.getBytes(TextCharsets.DEFAULT);
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretBytes, "HmacSHA256"));
        mac.update(NativeUdpEnvelope.EMPTY_AAD);
        mac.update((byte)0);
        final byte[] labelBytes = label.getBytes(TextCharsets.DEFAULT);
        mac.update(labelBytes);
        final byte[] derived = mac.doFinal();
        return derived;
    }

    /**
     * Big-endian layout: type (1), session length (1), session, flow length (2), flow, mode (1),
     * host length (2), host, port (2), then payload (rest). Each check requires the bytes still to
     * come. The minimum of 9 is the fixed fields with every string empty, and flowLength + 5
     * covers the flow, mode, host length and port.
     */
    public static JSONObject parseCompact(final byte[] data) throws JSONException {
        final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        if (buffer.remaining() < 9) {
            AppLog.report("Invalid native UDP compact payload.");
            return null;
        }
        final int messageType = buffer.get() & 0xFF;
        final int sessionLength = buffer.get() & 0xFF;
        if (buffer.remaining() < sessionLength + 2) {
            AppLog.report("Invalid native UDP compact session.");
            return null;
        }
        final byte[] session = new byte[sessionLength];
        buffer.get(session);
        final int flowLength = buffer.getShort() & 0xFFFF;
        if (buffer.remaining() < flowLength + 5) {
            AppLog.report("Invalid native UDP compact flow.");
            return null;
        }
        final byte[] flow = new byte[flowLength];
        buffer.get(flow);
        final int mode = buffer.get() & 0xFF;
        final int hostLength = buffer.getShort() & 0xFFFF;
        if (buffer.remaining() < hostLength + 2) {
            AppLog.report("Invalid native UDP compact host.");
            return null;
        }
        final byte[] host = new byte[hostLength];
        buffer.get(host);
        final int port = buffer.getShort() & 0xFFFF;
        final byte[] payload = new byte[buffer.remaining()];
        buffer.get(payload);
        // Type 1 is a datagram and any other value a response; the payload is Base64 without line
        // breaks.
        final JSONObject result = new JSONObject().put("type", (messageType == 1) ? "native_udp_datagram" : "native_udp_response").put("session_id", new String(session, TextCharsets.DEFAULT)).put("flow_id", new String(flow, TextCharsets.DEFAULT)).put("payload_b64", Base64.encodeToString(payload, 2));
        // Host and port are added only for a non-empty host, so the port is dropped when there is
        // no host.
        if (hostLength != 0) {
            result.put("target_host", new String(host, TextCharsets.DEFAULT));
            result.put("target_port", port);
        }
        // Modes 1 and 2 each add one extra entry; other modes add nothing.
        if (mode == 1) {
            result.put("", "single");
        }
        else if (mode == 2) {
            result.put("", "");
        }
        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
