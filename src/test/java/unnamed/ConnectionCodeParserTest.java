/*
 * Feeds ConnectionCodeParser codes built from JSON by TestCodes.plain and TestCodes.gzip, then
 * checks the resulting ProxyConfig field by field. The checks cover transport camouflage settings
 * and the optional route pool. The test also pins down which bad inputs return null and which
 * throw, since callers of parse must handle both outcomes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static unnamed.TestCodes.gzip;
import static unnamed.TestCodes.plain;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionCodeParserTest {
    /**
     * Builds a complete connection document in which only the version, client block, auth block
     * and a trailing fragment vary. extra must start with a comma, because it is appended after
     * healthcheck and before the closing brace.
     */
    private static String json(String version, String client, String auth, String extra) {
        return "{\"kind\":\"allalia-connection\",\"version\":" + version + ",\"client\":" + client
                + ",\"profile\":{\"id\":\"p1\",\"name\":\"T\"}"
                + ",\"entry\":{\"control_host\":\"127.0.0.1\",\"control_port\":7001,\"data_host\":\"127.0.0.2\",\"data_port\":7002}"
                + ",\"exit\":{\"control_host\":\"127.0.0.3\",\"control_port\":7003,\"data_host\":\"127.0.0.4\",\"data_port\":7004}"
                + ",\"auth\":" + auth + ",\"healthcheck\":{\"url\":\"http://127.0.0.1:7005/h\",\"expected_body_contains\":\"ok\"}" + extra + "}";
    }

    /**
     * A client block the parser accepts. It has no is_trial key, which the gzip test reads back as
     * not trial.
     */
    private static final String ANDROID = "{\"target_platform\":\"android\",\"access\":{\"code_id\":\"c1\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":30}}";
    private static final String TOKENS = "{\"client_token\":\"t\",\"relay_token\":\"r\"}";

    @Test
    public void plainCodeParsesIntoProfile() {
        String trial = "{\"target_platform\":\"android\",\"access\":{\"code_id\":\"c1\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":1,\"is_trial\":true}}";
        // Route pool in which region de has one endpoint without an id. Region nl lists b
        // (priority 5, reverse orientation) before a (priority 1, with its own client token), and
        // the alpn list holds a blank entry.
        String pool = ",\"transport\":{\"camouflage\":{\"mode\":\"ws+tls\",\"ws_path\":\"/w\",\"alpn\":[\"h2\",\" \"]}}"
                + ",\"route_pool\":{\"id\":\"pool\",\"default_region\":\"nl\",\"regions\":[{\"id\":\"de\",\"endpoints\":[{\"entry\":{\"control_host\":\"127.0.0.5\",\"control_port\":1,\"data_host\":\"127.0.0.5\",\"data_port\":2},\"exit\":{\"control_host\":\"127.0.0.6\",\"control_port\":3,\"data_host\":\"127.0.0.6\",\"data_port\":4}}]},"
                + "{\"id\":\"nl\",\"name\":\"Netherlands\",\"endpoints\":[{\"id\":\"b\",\"priority\":5,\"entry\":{\"control_host\":\"127.0.0.7\",\"control_port\":1,\"data_host\":\"127.0.0.7\",\"data_port\":2},\"exit\":{\"control_host\":\"127.0.0.8\",\"control_port\":3,\"data_host\":\"127.0.0.8\",\"data_port\":4},\"route_orientation\":\"reverse\"},"
                + "{\"id\":\"a\",\"priority\":1,\"auth\":{\"client_token\":\"t2\"},\"entry\":{\"control_host\":\"127.0.0.9\",\"control_port\":1,\"data_host\":\"127.0.0.9\",\"data_port\":2},\"exit\":{\"control_host\":\"127.0.0.10\",\"control_port\":3,\"data_host\":\"127.0.0.10\",\"data_port\":4}}]}]}";

        // Leading spaces and a trailing newline around the code must be ignored.
        ProxyConfig profile = ConnectionCodeParser.parse("  " + plain(json("1", trial, TOKENS, pool)) + "\n");

        assertEquals("p1", profile.profileId);
        assertEquals(new Address(7001, 7002, "127.0.0.1", "127.0.0.2"), profile.entry);
        assertEquals(new Address(7003, 7004, "127.0.0.3", "127.0.0.4"), profile.exit);
        assertEquals("t", profile.clientToken);
        assertEquals("r", profile.relayToken);
        // The top-level auth has no exit token, so exitClientToken stays null.
        assertNull(profile.exitClientToken);
        assertEquals("ws+tls", profile.transport.settings.mode);
        assertEquals("/w", profile.transport.settings.wsPath);
        // The blank alpn entry is dropped, leaving only h2.
        assertEquals(Arrays.asList("h2"), profile.transport.settings.alpn);
        assertEquals("2099-01-01T00:00:00Z", profile.expiresAt);
        assertEquals("c1", profile.codeId);
        assertTrue(profile.trial);

        RoutePoolConfig routePool = profile.routePool;
        assertEquals("nl", routePool.defaultRegionId);
        // Region de has no name, so its id serves as its name, and its endpoint without an id is
        // given the region id with the suffix -1.
        RoutePoolRegion de = (RoutePoolRegion) routePool.regions.get(0);
        assertEquals("de", de.name);
        assertEquals("de-1", ((RoutePoolEndpoint) de.endpoints.get(0)).id);
        RoutePoolRegion nl = (RoutePoolRegion) routePool.regions.get(1);
        // nl lists b before a, yet a comes first, so endpoints are ordered by ascending priority:
        // 1 before 5.
        RoutePoolEndpoint first = (RoutePoolEndpoint) nl.endpoints.get(0);
        RoutePoolEndpoint second = (RoutePoolEndpoint) nl.endpoints.get(1);
        assertEquals("a", first.id);
        // An endpoint's own auth sets that endpoint's client token, while the profile keeps t.
        assertEquals("t2", first.clientToken);
        assertEquals("b", second.id);
        assertTrue(second.reverseOrientation);
    }

    @Test
    public void gzipCodeParsesIntoProfile() throws Exception {
        // base_path carries spaces and a trailing slash, and public_port 70000 lies outside the 0
        // to 65535 port range.
        String split = ",\"transport\":{\"camouflage\":{\"mode\":\"h2-split\",\"http_split\":{\"base_path\":\" /s/v2/ \",\"public_port\":70000}}}";

        ProxyConfig profile = ConnectionCodeParser.parse(gzip(json("1", ANDROID, TOKENS, split)));

        assertEquals("T", profile.profileName);
        assertFalse(profile.trial);
        assertNull(profile.routePool);
        TunnelSettings settings = profile.transport.settings;
        assertEquals("h2-split", settings.mode);
        // Whitespace and the trailing slash are trimmed off the base path.
        assertEquals("/s/v2", settings.httpSplit.path);
        // The out-of-range port falls back to 443, and the upload mode defaults to stream when
        // absent.
        assertEquals(443, settings.httpSplit.port);
        assertEquals("stream", settings.httpSplit.uploadMode);
    }

    @Test
    public void refusedCodes() {
        // Each case below changes one thing in an otherwise valid document.
        String valid = json("1", ANDROID, TOKENS, "");
        // The scheme must match exactly: another scheme, or the same one in upper case, returns
        // null.
        assertNull(ConnectionCodeParser.parse(plain(valid).replace("allalia://", "https://")));
        assertNull(ConnectionCodeParser.parse(plain(valid).replace("allalia://", "ALLALIA://")));
        // Version 2 and a desktop target are refused with null rather than an exception.
        assertNull(ConnectionCodeParser.parse(plain(json("2", ANDROID, TOKENS, ""))));
        assertNull(ConnectionCodeParser.parse(plain(json("1", "{\"target_platform\":\"desktop\"}", TOKENS, ""))));

        // The note makes standard Base64 of the document contain + and /, as the next assertion
        // confirms.
        String note = json("1", ANDROID, TOKENS, ",\"note\":\"???~~~\"");
        String standardBase64 = "allalia://" + Base64.getEncoder().encodeToString(note.getBytes(StandardCharsets.UTF_8));
        assertTrue(standardBase64.contains("+") && standardBase64.contains("/"));
        // A code containing + or / is not decoded, and the IllegalArgumentException escapes parse
        // instead of becoming null.
        assertThrows(IllegalArgumentException.class, () -> ConnectionCodeParser.parse(standardBase64));
        // Auth without client_token throws JSONException, so a missing required field surfaces as
        // an exception, not null.
        assertThrows(JSONException.class, () -> ConnectionCodeParser.parse(plain(json("1", ANDROID, "{\"relay_token\":\"r\"}", ""))));
    }
}
