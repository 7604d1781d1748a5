/*
 * Accepts or rejects a JSON mobile config. loadVerified checks its kind and version, then takes
 * one of two paths: it verifies the signature over an encrypted envelope and decrypts it with
 * AES-GCM, or it verifies the signature over a plain payload. checkPolicy then runs on the
 * resulting object. Signatures cover canonicalJson output, which sorts object keys and escapes
 * strings through quote. Keys come from static maps indexed by key id. checkPolicy stores the
 * highest accepted sequence per profile in shared preferences, so each accepted config raises the
 * floor for later ones.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MobileConfigVerifier {
    // Signature verification keys by key id
    public static final LinkedHashMap PUBLIC_KEYS;
    // Decryption keys for encrypted configs by key id
    public static final Map AES_KEYS;

    static {
        // Two signature keys are registered by id in insertion order; a config naming any other
        // key id finds no key and is rejected with the metadata reason.
        Pair[] entries = {new Pair("allalia-mobile-config-20260718", ""),
                new Pair("allalia-mobile-config-20260719", "")};
        LinkedHashMap keys = new LinkedHashMap<>(Maps.mapCapacity(2));
        for (int i = 0; i < 2; i++) {
            Pair entry = entries[i];
            keys.put(entry.first, entry.second);
        }
        PUBLIC_KEYS = keys;
        // Only one decryption key id is known. singletonMap is immutable, so adding a key means
        // changing this line.
        AES_KEYS = Collections.singletonMap("allalia-mobile-config-aes-20260719", "");
    }

    // Writes a string as a quoted, escaped JSON literal.
    public static String quote(String str) {
        // This output feeds signature checks, so any change to the escaping changes the bytes that
        // are verified.
        StringBuilder sb = new StringBuilder(str.length() + 2);
        sb.append('\"');
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt != '\"') {
                if (charAt != '\\') {
                    switch (charAt) {
                        case '\b':
                            sb.append("");
                            break;
                        case '\t':
                            sb.append("");
                            break;
                        case '\n':
                            sb.append("");
                            break;
                        default:
                            switch (charAt) {
                                case '\f':
                                    sb.append("");
                                    break;
                                case '\r':
                                    sb.append("");
                                    break;
                                default:
                                    // Remaining characters up to 31 are written as their hex code,
                                    // left-padded with zeros to four digits: character 1 gives hex
                                    // "1", padded to "0001".
                                    if (charAt <= 31) {
                                        sb.append("");
                                        StringUtils2.checkRadix(16);
                                        String hex = Integer.toString(charAt, 16);
                                        CharSequence padded;
                                        if (4 <= hex.length()) {
                                            padded = hex.subSequence(0, hex.length());
                                        } else {
                                            StringBuilder padBuilder = new StringBuilder(4);
                                            int padCount = 4 - hex.length();
                                            // Padding runs only when the hex is shorter than four
                                            // digits; longer hex is used whole.
                                            for (int j = 1; j <= padCount; j++) {
                                                padBuilder.append('0');
                                            }
                                            padBuilder.append((CharSequence) hex);
                                            padded = padBuilder;
                                        }
                                        sb.append(padded.toString());
                                        break;
                                    } else {
                                        sb.append(charAt);
                                        break;
                                    }
                            }
                    }
                } else {
                    sb.append("\\\\");
                }
            } else {
                sb.append("\\\"");
            }
        }
        sb.append('\"');
        return sb.toString();
    }

    // Serializes JSON with sorted object keys so that signatures are computed over a stable form.
    public static String canonicalJson(Object obj) throws JSONException {
        Iterator<String> keys;
        // Java null and JSONObject.NULL both serialize as the literal null.
        if (obj == null) {
            return "null";
        }
        if (obj.equals(JSONObject.NULL)) {
            return "null";
        }
        if (obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            ArrayList<String> keyList = new ArrayList<>();
            keys = object.keys();
            while (keys.hasNext()) {
                keyList.add(keys.next());
            }
            // Keys are sorted in natural String order, so an object with keys b and a is written
            // with a first. Each entry is rendered by the ConnectionStateBinder built over the
            // object.
            if (keyList.size() > 1) {
                Collections.sort(keyList);
            }
            return ListOps.joinToString(keyList, ",", "{", "}", new ConnectionStateBinder(2, object), 24);
        }
        if (obj instanceof JSONArray) {
            JSONArray array = (JSONArray) obj;
            ArrayList<String> items = new ArrayList<>();
            int length = array.length();
            // Array elements keep their order and are canonicalized recursively, so nested objects
            // come out key-sorted too.
            for (int i = 0; i < length; i++) {
                items.add(canonicalJson(array.get(i)));
            }
            return ListOps.joinToString(items, ",", "[", "]", null, 56);
        }
        if (obj instanceof String) {
            return quote((String) obj);
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? "true" : "false";
        }
        // Numbers go through JSONObject.numberToString; any other type falls back to its toString,
        // quoted as a string.
        if (obj instanceof Number) {
            return JSONObject.numberToString((Number) obj);
        }
        return quote(obj.toString());
    }

    // Decodes base64url text, restoring any stripped '=' padding first.
    public static byte[] decodeBase64Url(String value) {
        // The padding brings the length up to a multiple of four: a 10-character value gives (4 -
        // 2) % 4 = 2, so "==" is appended, and a length already divisible by four gives 0.
        int padCount = (4 - value.length() % 4) % 4;
        Base64.Decoder urlDecoder = Base64.getUrlDecoder();
        String padding;
        if (padCount >= 0) {
            if (padCount != 0) {
                padding = "=";
                if (padCount != 1) {
                    char padChar = "=".charAt(0);
                    char[] chars = new char[padCount];
                    for (int i = 0; i < padCount; i++) {
                        chars[i] = padChar;
                    }
                    padding = new String(chars);
                }
            } else {
                padding = "";
            }
        } else {
            Throws.illegalArgument("Count 'n' must be non-negative, but was ", padCount, 46);
            padding = null;
        }
        // The URL decoder throws IllegalArgumentException on malformed input, and every caller
        // here catches it.
        return urlDecoder.decode(value.concat(padding));
    }

    // Rejects expired configs, configs issued more than an hour ahead, and sequence rollbacks.
    public static boolean checkPolicy(Context context, JSONObject config, String source) {
        String issuedAt = config.optString("issued_at");
        String expiresAt = config.optString("expires_at");
        long sequence = config.optLong("sequence", 0L);
        // If issued_at or expires_at is blank, or the sequence is not positive, the config is
        // accepted as legacy with no time or rollback check.
        if (!StringUtils.isBlank(issuedAt) && !StringUtils.isBlank(expiresAt) && sequence > 0) {
            Instant now = Instant.now();
            Instant issued;
            try {
                // Unparseable timestamps become null and are rejected below, alongside expired
                // ones.
                issued = Instant.parse(issuedAt);
            } catch (Throwable e) {
                issued = null;
            }
            Instant expires;
            try {
                expires = Instant.parse(expiresAt);
            } catch (Throwable e) {
                expires = null;
            }
            // Example: at noon, a config issued at 12:59 passes but one issued at 13:01 is
            // rejected. An expires_at equal to now is also rejected, because it must be strictly
            // later.
            if (issued == null || expires == null || !expires.isAfter(now) || issued.isAfter(now.plusSeconds(3600L))) {
                DiagnosticLog.log("WARN", "mobile_config_policy_rejected source=" + source + " reason=time");
                return false;
            }
            // The floor is stored per hash of profile_id, with "global" when it is absent, so
            // configs of the same profile share one stored highest sequence.
            String key = "mobile_config_highest_sequence:" + config.optString("profile_id", "global").hashCode();
            SharedPreferences preferences = PrefsProvider.get(context.getApplicationContext());
            long highest = preferences.getLong(key, 0L);
            // An equal sequence is accepted again, so the current config can be reloaded; only a
            // lower one counts as a rollback.
            if (sequence < highest) {
                DiagnosticLog.log("WARN", "mobile_config_policy_rejected source=" + source + " reason=rollback sequence=" + sequence
                        + " highest=" + highest);
                return false;
            }
            if (sequence > highest) {
                // The raised floor is written with apply, which persists asynchronously.
                preferences.edit().putLong(key, sequence).apply();
            }
            DiagnosticLog.log("INFO", "mobile_config_policy_ok source=" + source + " sequence=" + sequence + " expires_at=" + expiresAt);
            return true;
        }
        DiagnosticLog.log("WARN", "mobile_config_policy_legacy source=".concat(source));
        return true;
    }

    /**
     * Returns true only when signatureInfo names a known key id, the expected algorithm and a
     * non-blank value, and that value verifies over the UTF-8 bytes of canonicalJson(payload).
     * Every failure is logged with a reason and returns false.
     */
    public static boolean verifySignature(JSONObject payload, JSONObject signatureInfo, String source) throws JSONException {
        if (signatureInfo == null) {
            DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=missing_signature");
            return false;
        }
        String algorithm = signatureInfo.optString("");
        String keyId = signatureInfo.optString("key_id");
        String value = signatureInfo.optString("value");
        String publicKey = (String) PUBLIC_KEYS.get(keyId);
        if (Equality.areEqual(algorithm, "") && publicKey != null && !StringUtils.isBlank(value)) {
            byte[] bytes = canonicalJson(payload).getBytes(Charsets.UTF_8);
            byte[] signatureBytes;
            try {
                // A malformed base64url value is logged and turned into a rejection instead of
                // being thrown.
                signatureBytes = decodeBase64Url(value);
            } catch (Throwable e) {
                DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=base64");
                signatureBytes = null;
            }
            if (signatureBytes == null) {
                return false;
            }
            boolean verified;
            try {
                // The stored public key is standard base64 of X.509-encoded bytes, unlike the
                // base64url signature value. A failure in decoding, key parsing or verification
                // lands in the catch and rejects.
                byte[] keyBytes = Base64.getDecoder().decode(publicKey);
                PublicKey key = KeyFactory.getInstance("").generatePublic(new X509EncodedKeySpec(keyBytes));
                Signature signature = Signature.getInstance("");
                signature.initVerify(key);
                signature.update(bytes);
                verified = signature.verify(signatureBytes);
            } catch (Throwable e) {
                String message = e.getMessage();
                DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason="
                        + (message == null ? e.getClass().getSimpleName() : message));
                verified = false;
            }
            if (!verified) {
                DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=verify_failed key_id=" + keyId);
                return false;
            }
            DiagnosticLog.log("INFO", "mobile_config_signature_ok source=" + source + " key_id=" + keyId + " payload_bytes=" + bytes.length);
            return true;
        }
        DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=metadata key_id=" + keyId);
        return false;
    }

    /**
     * Returns the accepted config, or null on rejection. For the signed shapes it returns the
     * decrypted object or the inner payload, not the outer envelope.
     */
    public static JSONObject loadVerified(Context context, JSONObject config, String source) throws JSONException {
        // Anything whose kind is not the signed-config marker is treated as unsigned legacy. It is
        // returned only on debuggable builds, and then with no signature or policy check.
        if (!Equality.areEqual(config.optString("kind"), "allalia-mobile-config")) {
            // Debuggable builds still accept unsigned configs
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                DiagnosticLog.log("WARN", "mobile_config_unsigned_legacy_allowed source=".concat(source));
                return config;
            }
            DiagnosticLog.log("WARN", "mobile_config_unsigned_legacy_rejected source=".concat(source));
            return null;
        }
        // Only version 1 is understood; a missing version reads as 0 and is rejected.
        if (config.optInt("version") != 1) {
            DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=version");
            return null;
        }
        JSONObject encrypted = config.optJSONObject("encrypted");
        if (encrypted != null) {
            // The signature covers the encrypted envelope itself, so it is checked before any
            // decryption is tried.
            if (!verifySignature(encrypted, config.optJSONObject("signature"), source)) {
                return null;
            }
            String algorithm = encrypted.optString("");
            String keyId = encrypted.optString("key_id");
            String aesKey = (String) AES_KEYS.get(keyId);
            // Both the algorithm label and a known key id are required before any key material is
            // used.
            if (Equality.areEqual(algorithm, "AES-256-GCM") && aesKey != null) {
                JSONObject decrypted;
                try {
                    byte[] nonce = decodeBase64Url(encrypted.getString("nonce"));
                    byte[] ciphertext = decodeBase64Url(encrypted.getString("ciphertext"));
                    byte[] keyBytes = Base64.getDecoder().decode(aesKey);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE. With a 128-bit GCM tag, doFinal throws on
                    // altered ciphertext or a wrong nonce or key, and the catch turns that into
                    // null.
                    cipher.init(2, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, nonce));
                    byte[] plaintext = cipher.doFinal(ciphertext);
                    decrypted = new JSONObject(new String(plaintext, Charsets.UTF_8));
                } catch (Throwable e) {
                    String message = e.getMessage();
                    DiagnosticLog.log("WARN", "mobile_config_decrypt_failed source=" + source + " error="
                            + (message == null ? e.getClass().getSimpleName() : message));
                    decrypted = null;
                }
                if (decrypted != null) {
                    DiagnosticLog.log("INFO", "mobile_config_decrypt_ok source=" + source + " key_id=" + keyId);
                    // Policy checks read the decrypted content, not the envelope.
                    return checkPolicy(context, decrypted, source) ? decrypted : null;
                }
                return null;
            }
            DiagnosticLog.log("WARN", "mobile_config_decrypt_rejected source=" + source + " reason=metadata key_id=" + keyId);
            return null;
        }
        JSONObject payload = config.optJSONObject("payload");
        JSONObject signatureInfo = config.optJSONObject("signature");
        if (payload != null && signatureInfo != null) {
            // The signature is checked before policy, so a payload that fails verification never
            // raises the stored sequence floor.
            return (!verifySignature(payload, signatureInfo, source) || !checkPolicy(context, payload, source)) ? null : payload;
        }
        DiagnosticLog.log("WARN", "mobile_config_signature_rejected source=" + source + " reason=shape");
        return null;
    }
}
