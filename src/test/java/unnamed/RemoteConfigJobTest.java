/*
 * Tests how remote mobile configs are fetched, checked and turned into route candidates. It covers
 * fetching through a list of saved URLs, parsing endpoints into sorted candidates, matching pool
 * endpoints to route-pool nodes, filtering by the saved region, and the signature and policy
 * checks. setUp starts a loopback relay that answers config requests with configBody, marks the
 * app debuggable so that unsigned configs are accepted, and parses two profiles: a plain one and
 * one with a two-region route pool. tearDown closes the relay and empties the static allowlists
 * that parsing fills.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.EntryRelay;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {
    private static final String A = "{\"control_host\":\"127.0.0.9\",\"control_port\":1,\"data_host\":\"127.0.0.9\",\"data_port\":2}";
    /**
     * Route pool with id pool and two regions, czechia named Czechia and de with no name, holding
     * one endpoint each: cz1 and de1.
     */
    private static final String POOL = ",\"route_pool\":{\"id\":\"pool\",\"regions\":["
            + "{\"id\":\"czechia\",\"name\":\"Czechia\",\"endpoints\":[{\"id\":\"cz1\",\"entry\":" + A + ",\"exit\":" + A + "}]},"
            + "{\"id\":\"de\",\"endpoints\":[{\"id\":\"de1\",\"entry\":" + A + ",\"exit\":" + A + "}]}]}";
    private EntryRelay relay;
    private Application app;
    private ProxyConfig profile;
    private ProxyConfig pooled;

    @Before
    public void setUp() throws Exception {
        relay = EntryRelay.start(0, 0, "/h", "ok");
        app = RuntimeEnvironment.getApplication();
        // With the debuggable flag set, loadVerified accepts unsigned configs;
        // onlyDebuggableBuildsTakeUnsignedConfigs clears the flag again to see the rejection.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TestCodes.freshGeoRouting();
        profile = ConnectionCodeParser.parse(TestCodes.valid());
        pooled = ConnectionCodeParser.parse(TestCodes.plain(TestCodes.json(TestCodes.ACCESS, 7001, 7002, POOL)));
    }

    @After
    public void tearDown() {
        relay.close();
        // Parsing rules writes these static lists, so they are reset to keep one test's hosts out
        // of the next.
        NetworkAllowlist.extraHosts = NetworkAllowlist.fallbackHosts = EmptyList.INSTANCE;
    }

    /** The config server's request lines, in order. */
    private static List<String> requests(EntryRelay relay) {
        // The relay logs every event in seen, and only the lines that start with "http " are
        // config requests.
        return relay.seen.stream().filter(line -> line.startsWith("http ")).collect(Collectors.toList());
    }

    private static ReserveCandidate find(List<?> candidates, String id) {
        for (Object candidate : candidates) {
            if (((ReserveCandidate) candidate).id.equals(id)) {
                return (ReserveCandidate) candidate;
            }
        }
        return null;
    }

    private static List<String> ids(List<?> candidates) {
        List<String> ids = new ArrayList<>();
        for (Object candidate : candidates) {
            ids.add(((EndpointCandidate) candidate).id);
        }
        return ids;
    }

    @Test
    public void remoteConfigJoinsTheStrategies() throws Exception {
        String url = "http://127.0.0.1:" + relay.http.getLocalPort() + "/cfg";
        PrefsProvider.get(app).edit().putString("mobile_remote_config_urls:p1", url).commit();
        // config_urls lists a padded copy of url, url itself and an ftp URL; afterwards the saved
        // URL is still just url, so trimming, the duplicate and the non-http entry add nothing.
        relay.configBody = "{\"kind\":\"dev\",\"profile_id\":\"p1\",\"config_urls\":[\" " + url + " \",\"" + url + "\",\"ftp://x/y\"],"
                + "\"endpoints\":[{\"id\":\"r1\",\"entry\":{\"control_host\":\"127.0.0.5\"},"
                + "\"transport\":{\"camouflage\":{\"mode\":\"ws+tls\"}},\"byedpi_args\":\" --split  2 \"}]}";

        // buildStrategies fetches the remote config itself, so the config's endpoint r1 appears as
        // a reserve candidate with the source remote-config.
        ReserveCandidate remote = find(BypassStrategies.buildStrategies(app, profile, "wifi", false, false, false, false), "r1");

        assertEquals("remote-config", remote.source);
        assertEquals("127.0.0.5", remote.config.entry.host);
        // The padded byedpi_args string is trimmed and split on runs of whitespace: " --split  2 "
        // gives [--split, 2].
        assertEquals(Arrays.asList("--split", "2"), remote.byeDpiArgs);
        // Only one request was made, and its query carries profile_id and code_id taken from the
        // profile.
        assertEquals(Arrays.asList("http GET /cfg?profile_id=p1&code_id=c1 HTTP/1.1"), requests(relay));
        assertEquals(url, PrefsProvider.get(app).getString("mobile_remote_config_urls:p1", null));

        relay.configBody = "[]";
        // The server now answers [], yet r1 still comes back with its host, so the previously
        // fetched config keeps supplying it.
        remote = find(BypassStrategies.buildStrategies(app, profile, "wifi", false, false, false, false), "r1");
        assertEquals("127.0.0.5", remote.config.entry.host);
    }

    @Test
    public void fetchMovesPastFailingAndBlankAnswers() throws Exception {
        String base = "http://127.0.0.1:" + relay.http.getLocalPort();
        try (EntryRelay blank = EntryRelay.start(0, 0, "/h", "ok")) {
            blank.configBody = " ";
            // The TLS control port answers no HTTP, so that request fails.
            PrefsProvider.get(app).edit().putString("mobile_remote_config_urls:p1", "http://127.0.0.1:" + relay.control.getLocalPort()
                    + "/bad\nnot a url\nhttp://127.0.0.1:" + blank.http.getLocalPort() + "/blank\n" + base + "/cfg").commit();
            // The URLs are tried in order: the TLS port fails, "not a url" is skipped, the blank
            // answer is passed over, and the last URL's answer {} is returned.
            assertEquals("{}", MobileConfigParser.fetchRemoteConfigUrl(app, pooled));
            assertEquals(1, requests(blank).size());
            assertTrue(requests(blank).get(0).startsWith("http GET /blank?"));
        }
        // The pooled profile also sends its pool id as pool_id in the query.
        assertEquals(Arrays.asList("http GET /cfg?profile_id=p1&pool_id=pool&code_id=c1 HTTP/1.1"), requests(relay));
    }

    @Test
    public void endpointsBecomeSortedCandidates() throws Exception {
        // The first endpoint has no id, an unknown camouflage mode and a padded http_split; the
        // second is b, with priority 1, region de, an args array with a blank item and an unknown
        // desync mode.
        JSONObject config = new JSONObject("{\"rules\":{\"force_foreign_suffixes\":[\" .Foo.COM. \",\"\"]},\"endpoints\":["
                + "{\"transport\":{\"camouflage\":{\"mode\":\"bogus\",\"http_split\":{\"base_path\":\" /a/b/ \",\"public_port\":0,\"upload_mode\":\"x\"}}}},"
                + "{\"id\":\"b\",\"priority\":1,\"region_id\":\"de\",\"byedpi_args\":[\"--a\",\" \"],"
                + "\"transport\":{\"camouflage\":{\"mode\":\"h2-split\",\"desync\":{\"mode\":\"weird\",\"local_port\":1080}}}}]}");

        List<?> all = MobileConfigParser.buildCandidates(profile, config, "t", null);

        // b sorts before the endpoint without an id, which is named remote-1 and gets priority
        // 100, so lower priority numbers come first.
        assertEquals(Arrays.asList("b", "remote-1"), ids(all));
        EndpointCandidate b = (EndpointCandidate) all.get(0);
        // The blank item is dropped from the args array.
        assertEquals(Arrays.asList("--a"), b.byeDpiArgs);
        assertEquals("h2-split", b.config.transport.settings.mode);
        // The unknown desync mode falls back to the profile's mode, while local_port 1080 is kept.
        assertEquals(profile.transport.settings.desync.mode, b.config.transport.settings.desync.mode);
        assertEquals(Integer.valueOf(1080), b.config.transport.settings.desync.localPort);
        EndpointCandidate first = (EndpointCandidate) all.get(1);
        assertEquals(100, first.priority);
        assertNull(first.byeDpiArgs);
        // The unknown camouflage mode "bogus" falls back to the profile's mode.
        assertEquals(profile.transport.settings.mode, first.config.transport.settings.mode);
        HostTarget split = first.config.transport.settings.httpSplit;
        // base_path is trimmed and loses its trailing slash, public_port 0 becomes 443, and
        // upload_mode x becomes stream.
        assertEquals("/a/b 443 stream", split.path + " " + split.port + " " + split.uploadMode);
        // " .Foo.COM. " is trimmed, lowercased and stripped of its outer dots, and the empty
        // suffix is dropped.
        assertEquals(Arrays.asList("foo.com"), NetworkAllowlist.extraHosts);
        // The region filter de keeps only b, since remote-1 has no region.
        assertEquals(Arrays.asList("b"), ids(MobileConfigParser.buildCandidates(profile, config, "t", "de")));
        // A config for another profile id yields no candidates.
        assertEquals(0, MobileConfigParser.buildCandidates(profile, new JSONObject("{\"profile_id\":\"p2\"}"), "t", null).size());
    }

    @Test
    public void poolConfigsMatchNodesOrNeedFullEndpoints() throws Exception {
        // This endpoint names no node, so it carries entry, exit, auth, healthcheck and transport
        // itself.
        String full = "{\"id\":\"full\",\"entry\":" + A + ",\"exit\":" + A + ",\"auth\":{\"client_token\":\"x\"},"
                + "\"healthcheck\":{\"url\":\"http://127.0.0.1/h\"},\"transport\":{\"camouflage\":{}}}";
        JSONObject config = new JSONObject("{\"pool_id\":\"pool\",\"endpoints\":[{\"node_id\":\"cz1\",\"id\":\"a\",\"region_id\":\"czechia\","
                + "\"entry\":{\"control_port\":9}},{\"id\":\"stray\",\"entry\":" + A + "}," + full + "]}");

        // Endpoint a matches node cz1 and overrides only the entry control port; stray names no
        // node and is not complete, so it is dropped; full is kept.
        List<?> all = MobileConfigParser.buildCandidates(pooled, config, "t", null);

        assertEquals(Arrays.asList("a", "full"), ids(all));
        // Control port 9 comes from the config, while data port 2 and both hosts come from node
        // cz1.
        assertEquals(new Address(9, 2, "127.0.0.9", "127.0.0.9"), ((EndpointCandidate) all.get(0)).config.entry);
        assertEquals("x", ((EndpointCandidate) all.get(1)).config.clientToken);
        // A config for another pool id yields no candidates.
        assertEquals(0, MobileConfigParser.buildCandidates(pooled, new JSONObject("{\"pool_id\":\"p2\"}"), "t", null).size());
    }

    @Test
    public void savedRegionFiltersTheCandidates() throws Exception {
        JSONObject config = new JSONObject("{\"kind\":\"dev\",\"pool_id\":\"pool\",\"endpoints\":["
                + "{\"node_id\":\"cz1\",\"region_id\":\"czechia\",\"region_name\":\"Czechia\"},{\"node_id\":\"de1\",\"region_id\":\"de\"},"
                + "{\"node_id\":\"cz1\",\"id\":\"cz-b\",\"region_id\":\"czechia\"}]}");

        // Each region appears once however many endpoints name it, and de has no region_name, so
        // its label repeats the code.
        List<?> regions = MobileConfigParser.parseCandidates(app, pooled, config, "t");
        assertEquals(2, regions.size());
        assertEquals("czechia Czechia", ((RegionOption) regions.get(0)).code + " " + ((RegionOption) regions.get(0)).label);
        assertEquals("de de", ((RegionOption) regions.get(1)).code + " " + ((RegionOption) regions.get(1)).label);

        VpnRegions.saveRegion(app, pooled, "czechia");
        // With czechia saved only that region's endpoints remain: cz1 without an id, named
        // remote-1, then cz-b; de1 is left out.
        assertEquals(Arrays.asList("remote-1", "cz-b"), ids(MobileConfigParser.parseStrategies(app, pooled, config, "t")));
    }

    @Test
    public void onlyDebuggableBuildsTakeUnsignedConfigs() throws Exception {
        JSONObject unsigned = new JSONObject("{\"kind\":\"dev\"}");
        // In a debuggable build an unsigned config comes back as the very same object.
        assertSame(unsigned, MobileConfigVerifier.loadVerified(app, unsigned, "t"));
        String signed = "{\"kind\":\"allalia-mobile-config\",\"version\":1,\"payload\":{\"profile_id\":\"p1\"},"
                + "\"signature\":{\"key_id\":\"allalia-mobile-config-20260718\",\"value\":\"AAAA\"}}";
        // A signed envelope with this signature value is rejected, and so is the same envelope
        // with version 2.
        assertNull(MobileConfigVerifier.loadVerified(app, new JSONObject(signed), "t"));
        assertNull(MobileConfigVerifier.loadVerified(app, new JSONObject(signed.replace("\"version\":1", "\"version\":2")), "t"));
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // Without the debuggable flag an unsigned config is rejected.
        assertNull(MobileConfigVerifier.loadVerified(app, unsigned, "t"));
    }

    /**
     * Builds a config for p1 with a sequence and, when issued is given, an issued_at and
     * expires_at window.
     */
    private boolean policy(Instant issued, Instant expires, long sequence) throws Exception {
        JSONObject config = new JSONObject().put("profile_id", "p1").put("sequence", sequence);
        if (issued != null) {
            config.put("issued_at", issued.toString()).put("expires_at", expires.toString());
        }
        return MobileConfigVerifier.checkPolicy(app, config, "t");
    }

    @Test
    public void policyRejectsExpiredFutureAndRolledBackConfigs() throws Exception {
        Instant now = Instant.now();
        // A config with no time window and sequence 0 passes.
        assertTrue(policy(null, null, 0));
        // A config whose window has already expired fails.
        assertFalse(policy(now.minusSeconds(60), now.minusSeconds(1), 5));
        // A config issued two hours ahead fails.
        assertFalse(policy(now.plusSeconds(7200), now.plusSeconds(9000), 5));
        assertTrue(policy(now, now.plusSeconds(60), 5));
        // Once sequence 5 has passed, 4 is a rollback and fails, while 5 again still passes, so an
        // equal sequence is allowed.
        assertFalse(policy(now, now.plusSeconds(60), 4));
        assertTrue(policy(now, now.plusSeconds(60), 5));
    }
}
