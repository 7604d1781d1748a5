/*
 * Drives AllaLiaVpnService through Robolectric's ServiceController with start, stop, pause, resume
 * and reconnect intents, against a loopback EntryRelay that records what it receives in its seen
 * list. Each test calls startRelay first, which prepares consent, notifications and a validated
 * network and imports a key that points every host at the relay. The test then sends an action and
 * polls TunnelManager.currentStatus. Assertions count recorded requests such as client hellos and
 * health checks, and read the tun builder kept in DeviceShadows.Builder.established, the
 * notification, and the persisted vpn_desired flag. setUp and tearDown reset the static tunnel
 * state so that one test's listeners and status don't reach another.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Log;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.util.List;
import java.util.function.BooleanSupplier;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import cloud.allalia.android.R;
import stubs.EntryRelay;

/** Connect, stop, pause, resume, reconnect and recover: the service against the loopback entry relay. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowProtectingVpnService.class, DeviceShadows.Builder.class, DeviceShadows.Descriptor.class, DeviceShadows.DeviceNetwork.class})
public class TunnelJobTest extends TrustsRelay {
    Application app;
    EntryRelay relay;
    TunnelViewModel model;
    ServiceController<AllaLiaVpnService> controller;

    /** A tls profile whose route pool holds one endpoint, the relay; native UDP off. */
    static String code(EntryRelay relay) throws Exception {
        // Uses the relay's control and data ports with plain "tls" camouflage.
        return code(relay, relay.control.getLocalPort(), relay.data.getLocalPort(), "{\"mode\":\"tls\"}");
    }

    /** The same profile on the relay's given ports, with the given transport camouflage. */
    static String code(EntryRelay relay, int controlPort, int dataPort, String camouflage) throws Exception {
        // Starts from the shared template, then replaces the health check so it targets the
        // relay's own health URL instead of the template's /h on the data port.
        JSONObject json = new JSONObject(TestCodes.json(TestCodes.ACCESS, controlPort, dataPort, ""));
        // JSONObject.put returns the same object, so native_udp_enabled is set on the document's
        // entry, and the endpoint below shares that same entry.
        JSONObject entry = json.getJSONObject("entry").put("native_udp_enabled", false);
        json.put("healthcheck", new JSONObject().put("url", relay.healthUrl()).put("expected_body_contains", "ok"));
        json.put("transport", new JSONObject("{\"camouflage\":" + camouflage + "}"));
        JSONObject endpoint = new JSONObject().put("id", "e1").put("entry", entry).put("exit", json.getJSONObject("exit"));
        // A pool with one region "r1" holding one endpoint "e1", so failure-count keys end in the
        // e1 strategy names.
        json.put("route_pool", new JSONObject().put("id", "pool").put("regions", new JSONArray().put(new JSONObject().put("id", "r1").put("endpoints", new JSONArray().put(endpoint)))));
        return TestCodes.plain(json.toString());
    }

    /** Starts the relay, saves the key through the view model, the consent and the relay's config URL (*.example to the relay too); validated unmetered Wi-Fi. */
    void startRelay(String healthBody) throws Exception {
        // healthBody decides the health check: "ok" satisfies expected_body_contains, while
        // "unexpected" does not contain "ok" and fails it.
        relay = EntryRelay.start(0, 0, "/h", healthBody);
        // Sends the fixed https *.example addresses to the relay's plain http port.
        TestCodes.redirectExampleHosts(relay.http.getLocalPort());
        // Remote config for profile p1 is fetched from the relay's /config path.
        PrefsProvider.get(app).edit().putString("mobile_remote_config_urls:p1", "http://127.0.0.1:" + relay.http.getLocalPort() + "/config").commit();
        app.getSharedPreferences("allalia_vpn_disclosure", 0).edit().putBoolean("accepted_v4", true).commit();
        // Records a GeoIP update attempt as made just now.
        app.getSharedPreferences("geoip_update", 0).edit().putLong("last_attempt", System.currentTimeMillis()).commit();
        // POST_NOTIFICATIONS is granted because the assertions read the notification the service
        // posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_WIFI, false);
        model = new TunnelViewModel(PrefsProvider.get(app));
        // Importing through the view model saves the key that the service later reads at
        // START_VPN.
        model.importProfile(code(relay));
    }

    @Before
    public void setUp() throws Exception {
        TestCodes.idleTunnel();
        // Cleared so that a tun builder from an earlier test cannot satisfy this test's
        // assertions.
        DeviceShadows.Builder.established = null;
        // Diagnostic reports go to a fixed address; the logger is left uninitialised so none is sent.
        DiagnosticsClient.appContext = null;
        app = RuntimeEnvironment.getApplication();
        // Only create runs here. Every command is delivered later through send.
        controller = Robolectric.buildService(AllaLiaVpnService.class).create();
    }

    @After
    public void tearDown() {
        // Destroys the service, then closes the relay, then resets the statics again so nothing
        // carries into the next test.
        controller.destroy();
        if (relay != null) relay.close();
        TestCodes.idleTunnel();
    }

    AllaLiaVpnService send(Intent intent) {
        // Every command uses flags 0 and start id 1. get returns the same service instance each
        // time, which lets tests read its fields.
        return controller.withIntent(intent).startCommand(0, 1).get();
    }

    AllaLiaVpnService send(String action) {
        return send(new Intent(app, AllaLiaVpnService.class).setAction(action));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20 s timeout result is ignored. Callers assert afterwards, so a timeout shows up as
        // a failed assertion with the actual value.
        TestCodes.waitFor(20000, condition);
    }

    static TunnelState await(TunnelState state) throws InterruptedException {
        waitFor(() -> TunnelManager.currentStatus.state == state);
        // Returns the state actually reached, so assertEquals(x, await(x)) reports which state the
        // tunnel was stuck in on timeout.
        return TunnelManager.currentStatus.state;
    }

    long hellos() {
        // Counts the recorded messages that contain client_hello, one for each tunnel handshake
        // that reached the relay.
        return relay.seen.stream().filter(s -> s.contains("client_hello")).count();
    }

    Notification notification() {
        // 2001 is the notification id the service posts under.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2001);
    }

    String notificationText() {
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    Intent notificationAction() {
        // The PendingIntent behind the first notification button. Sending it through send acts
        // like tapping that button.
        return shadowOf(notification().actions[0].actionIntent).getSavedIntent();
    }

    boolean desired() {
        // Defaults to false, so a missing flag reads as "not desired".
        return app.getSharedPreferences("allalia_vpn_persistence", 0).getBoolean("vpn_desired", false);
    }

    @Test
    public void startReachesRunning() throws Exception {
        startRelay("ok");
        send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        // Runs pending main-looper work before the view model's status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UiStatus.Connected, model.store.state.status);
        // The notification text is polled because it may change after the tunnel state reaches
        // Running.
        waitFor(() -> notificationText().equals(app.getString(R.string.vpn_running)));
        assertEquals(app.getString(R.string.vpn_running), notificationText());
        DeviceShadows.Builder tun = DeviceShadows.Builder.established;
        // Expects the tun device to get a single /30 address and a default route carrying all IPv4
        // traffic.
        assertEquals(List.of("172.19.0.1/30"), tun.addresses);
        assertEquals(List.of("0.0.0.0/0"), tun.routes);
        assertEquals(List.of("1.1.1.1", "9.9.9.9"), tun.dns);
        // The app's own package must be left out of the VPN.
        assertTrue(tun.disallowed.contains(app.getPackageName()));
        assertEquals(1, hellos());
        // The health check went through the tunnel to the relay's /h path.
        assertTrue(relay.seen.contains("http GET /h HTTP/1.1"));
    }

    @Test
    public void cellularNetworkIsProbedBeforeConnecting() throws Exception {
        startRelay("ok");
        // Replaces the Wi-Fi set by startRelay with a metered cellular network.
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_CELLULAR, true);
        send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        // Exactly two GET /health requests are expected when the network is cellular.
        assertEquals(2, relay.seen.stream().filter(s -> s.equals("http GET /health HTTP/1.1")).count());
    }

    long splitRequests(String pattern) {
        // The token t is the profile's auth.client_token, so this only counts split requests that
        // carry it.
        return relay.seen.stream().filter(s -> s.matches("split " + pattern + " Bearer t")).count();
    }

    @Test
    public void h2SplitKeyReachesRunningWithEitherUpload() throws Exception {
        startRelay("ok");
        // Both control and data point at the split port for h2-split camouflage.
        model.importProfile(code(relay, relay.splitPort, relay.splitPort, "{\"mode\":\"h2-split\"}"));
        send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        assertEquals(1, hellos());
        assertTrue(relay.seen.contains("http GET /h HTTP/1.1"));
        // The session id is 36 characters of hex digits and dashes.
        String session = "/allalia/split/v1/[0-9a-f-]{36}";
        assertEquals(2, splitRequests("GET " + session));
        assertEquals(2, splitRequests("POST " + session));

        // With finite upload mode, the uploads go to numbered paths under the session, which is
        // why the check below looks for ".../1".
        model.importProfile(code(relay, relay.splitPort, relay.splitPort, "{\"mode\":\"h2-split\",\"http_split\":{\"upload_mode\":\"finite\"}}"));
        // RECONNECT uses the newly imported key, giving a second hello.
        send("com.allalia.mobile.action.RECONNECT_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        assertEquals(2, hellos());
        assertTrue(splitRequests("POST " + session + "/1") > 0);
    }

    @Test
    public void expiredSavedKeyIsAnErrorAtStart() throws Exception {
        startRelay("ok");
        // Overwrites only the saved code. Ports 1 and 2 would never answer, so zero hellos shows
        // that expiry was caught before any connection.
        PrefsProvider.get(app).edit().putString("allalia.connection_code", TestCodes.plain(TestCodes.json(TestCodes.EXPIRED, 1, 2, ""))).commit();
        AllaLiaVpnService service = send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Error, await(TunnelState.Error));
        // The expiry message is in Russian. Only its prefix is fixed.
        assertTrue(TunnelManager.currentStatus.message.startsWith("Срок действия ключа закончился"));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, hellos());
        // A failed start leaves vpn_desired false.
        assertFalse(desired());
    }

    @Test
    public void stopPauseResumeAndReconnect() throws Exception {
        startRelay("ok");
        send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        waitFor(() -> notificationText().equals(app.getString(R.string.vpn_running)));
        // While the tunnel is running, the first notification button pauses it.
        assertEquals("com.allalia.mobile.action.PAUSE_VPN", notificationAction().getAction());

        send(notificationAction());
        // Pause is checked without waiting: the state is Idle as soon as the command returns.
        assertEquals(TunnelState.Idle, TunnelManager.currentStatus.state);
        assertFalse(AllaLiaVpnService.tunnelActive.get());
        assertFalse(desired());
        assertEquals(app.getString(R.string.vpn_paused), notificationText());
        // After a pause, the same button slot becomes resume.
        assertEquals(app.getString(R.string.vpn_resume), String.valueOf(notification().actions[0].title));

        send(notificationAction());
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        assertTrue(desired());
        // Resuming builds a new tunnel, so the hello count rises to 2.
        assertEquals(2, hellos());

        send("com.allalia.mobile.action.RECONNECT_VPN");
        // RECONNECT sets Starting before startCommand returns.
        assertEquals(TunnelState.Starting, TunnelManager.currentStatus.state);
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        assertEquals(3, hellos());

        AllaLiaVpnService service = send("com.allalia.mobile.action.STOP_VPN");
        // Stop sets Stopping at once, clears the active flag and desired, and stops the service
        // itself, all before startCommand returns.
        assertEquals(TunnelState.Stopping, TunnelManager.currentStatus.state);
        assertFalse(AllaLiaVpnService.tunnelActive.get());
        assertFalse(desired());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void networkChangeRestartsTheTunnel() throws Exception {
        startRelay("ok");
        AllaLiaVpnService service = send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        // Switching to Ethernet only takes effect once the main looper runs the network callback.
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_ETHERNET, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TunnelState.Starting, TunnelManager.currentStatus.state);
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        assertEquals(2, hellos());
        // The service's network signature now describes the new Ethernet network.
        assertTrue(service.networkSignature.startsWith("ethernet/"));
    }

    @Test
    public void failingEntryIsRetriedAfterBackoff() throws Exception {
        // The health body lacks "ok", so the tunnel connects (one hello) but fails its health
        // check.
        startRelay("unexpected");
        AllaLiaVpnService service = send("com.allalia.mobile.action.START_VPN");
        waitFor(() -> service.retryCount.get() > 0);
        assertEquals(TunnelState.Starting, TunnelManager.currentStatus.state);
        assertEquals("Связь прервалась. Переподключаю VPN...", TunnelManager.currentStatus.message);
        assertEquals(1, hellos());
        // Exactly one failure is stored for the direct strategy of endpoint e1 on this profile and
        // network.
        assertEquals(1, PrefsProvider.get(app).getInt(BypassStrategies.failureCountKey("p1", NetworkUtils.describeActiveNetwork(service), "e1-direct"), 0));
        long failed = System.currentTimeMillis();
        waitFor(() -> hellos() == 2);
        // The retry must wait about two seconds. 1900 ms allows for timer slack.
        assertTrue(System.currentTimeMillis() - failed >= 1900);
        assertEquals(2, hellos());
        // The failure is logged at error level under the AllaLiaMobile tag with the "all endpoints
        // failed" reason.
        assertTrue(ShadowLog.getLogsForTag("AllaLiaMobile").stream().anyMatch(l -> l.type == Log.ERROR
                && l.msg.startsWith("tunnel_lifecycle_failed") && l.msg.contains("All mobile entry endpoints failed")));
    }

    @Test
    public void lostEntryIsRecoveredOnceItReturns() throws Exception {
        startRelay("ok");
        AllaLiaVpnService service = send("com.allalia.mobile.action.START_VPN");
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        relay.setDown(true);
        // While the relay is down, the service keeps retrying. After two retries the tunnel is
        // inactive and the state stays Starting.
        waitFor(() -> service.retryCount.get() == 2);
        assertEquals(2, service.retryCount.get());
        assertFalse(AllaLiaVpnService.tunnelActive.get());
        assertEquals(TunnelState.Starting, TunnelManager.currentStatus.state);
        relay.setDown(false);
        assertEquals(TunnelState.Running, await(TunnelState.Running));
        // Only two hellos in total, so no handshake completed while the relay was down.
        assertEquals(2, hellos());
    }
}
