package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** Connection codes for tests: an Android profile "p1"/"T" whose entry and exit are on loopback. */
final class TestCodes {
    static final String ACCESS = "{\"code_id\":\"c1\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":30}";
    static final String EXPIRED = "{\"code_id\":\"c2\",\"valid_until\":\"2001-01-01T00:00:00Z\",\"ttl_days\":30}";
    static final String TRIAL = "{\"code_id\":\"c3\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":1,\"is_trial\":true}";

    /** access: the client.access object; controlPort/dataPort: the entry's (and exit's) ports; extra: more top-level fields, each starting with a comma. */
    static String json(String access, int controlPort, int dataPort, String extra) {
        String address = "{\"control_host\":\"127.0.0.1\",\"control_port\":" + controlPort + ",\"data_host\":\"127.0.0.1\",\"data_port\":" + dataPort + "}";
        return "{\"kind\":\"allalia-connection\",\"version\":1,\"client\":{\"target_platform\":\"android\",\"access\":" + access + "}"
                + ",\"profile\":{\"id\":\"p1\",\"name\":\"T\"},\"entry\":" + address + ",\"exit\":" + address
                + ",\"auth\":{\"client_token\":\"t\",\"relay_token\":\"r\"}"
                + ",\"healthcheck\":{\"url\":\"http://127.0.0.1:" + dataPort + "/h\",\"expected_body_contains\":\"ok\"}" + extra + "}";
    }

    static String plain(String json) {
        return "allalia://" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static String gzip(String json) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return "allalia+gzip://" + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    /** A valid plain code with the default access block. */
    static String valid() {
        return plain(json(ACCESS, 7001, 7002, ""));
    }
}
