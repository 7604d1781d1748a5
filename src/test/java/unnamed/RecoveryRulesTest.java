/*
 * Checks three rules the VPN service's recovery rests on, under Robolectric: how long a scheduled
 * tunnel restart waits, which network updates schedule a restart, and how long a failed bypass
 * strategy stays out of the candidate list. The restart tests use the service's own flags,
 * stopRequested and restartPending, to end each restart after its wait. tearDown resets the tunnel
 * state so that a flag one test sets is not seen by the next.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.NetworkCapabilities;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubs.EntryRelay;

/** The rules recovery rests on: restart back-off, which network changes count, strategy cooldown. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = DeviceShadows.DeviceNetwork.class)
public class RecoveryRulesTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // tunnelActive is static and onlyATransportChangeRestarts sets it, so it has to be reset
        // after every test.
        TestCodes.idleTunnel();
    }

    /** How long a scheduled restart waits before it looks at the service again. */
    static long restartDelay(AllaLiaVpnService service, boolean freshEntry) throws InterruptedException {
        long start = System.currentTimeMillis();
        service.scheduleTunnelRestart("test", freshEntry);
        // Setting stopRequested right after scheduling lets the pending restart finish its wait
        // without starting a tunnel, and the time is measured up to when restartPending clears,
        // polled for at most 10 seconds.
        service.stopRequested.set(true);
        assertTrue(TestCodes.waitFor(10000, () -> !service.restartPending.get()));
        // Cleared again so that the next restart scheduled in the same test is not stopped before
        // it has waited.
        service.stopRequested.set(false);
        return System.currentTimeMillis() - start;
    }

    @Test
    public void restartBackoffDoublesAndAFreshEntryGoesAtOnce() throws Exception {
        AllaLiaVpnService service = Robolectric.setupService(AllaLiaVpnService.class);
        long first = restartDelay(service, false);
        // The bounds show the doubling: the first wait falls in [2000, 4000) ms, the second in
        // [4000, 8000) ms, and a fresh entry then skips the wait.
        assertTrue(first >= 2000 && first < 4000);
        long second = restartDelay(service, false);
        assertTrue(second >= 4000 && second < 8000);
        assertTrue(restartDelay(service, true) < 2000);
        // retryCount counts every scheduled restart, the fresh-entry one included, so three calls
        // leave it at 3.
        assertEquals(3, service.retryCount.get());
    }

    @Test
    public void onlyATransportChangeRestarts() {
        AllaLiaVpnService service = Robolectric.setupService(AllaLiaVpnService.class);
        // The first update, on Wi-Fi with the tunnel active, only records a network signature and
        // schedules no restart.
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_WIFI, false);
        AllaLiaVpnService.tunnelActive.set(true);
        AllaLiaVpnService.handleNetworkUpdate(service, "test");
        assertFalse(service.restartPending.get());
        // Only the metered flag changes, so the signature is updated to hold /metered=true but
        // still no restart is scheduled.
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_WIFI, true);
        AllaLiaVpnService.handleNetworkUpdate(service, "test");
        assertFalse(service.restartPending.get());
        assertTrue(service.networkSignature.contains("/metered=true"));
        // The switch from Wi-Fi to Ethernet is the change that schedules a restart.
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_ETHERNET, true);
        AllaLiaVpnService.handleNetworkUpdate(service, "test");
        assertTrue(service.restartPending.get());
        // Stops the pending restart so that it does not run on after the test.
        service.stopRequested.set(true);
    }

    List<String> strategies(ProxyConfig profile) {
        List<String> ids = new ArrayList<>();
        // The network key wifi/x must match the key given to recordFailure below, or the cooldown
        // would not apply; the four boolean arguments stay false in every call.
        for (Object candidate : BypassStrategies.buildStrategies(app, profile, "wifi/x", false, false, false, false)) ids.add(((ReserveCandidate) candidate).id);
        return ids;
    }

    @Test
    public void failedStrategyCoolsDownLongerPerFailure() throws Exception {
        try (EntryRelay relay = EntryRelay.start(0, 0, "/h", "ok")) {
            PrefsProvider.get(app).edit().putString("mobile_remote_config_urls:p1", "http://127.0.0.1:" + relay.http.getLocalPort() + "/config").commit();
            ProxyConfig profile = ConnectionCodeParser.parse(TunnelJobTest.code(relay));
            // For entry e1 the direct strategy comes first, then the two byedpi variants.
            List<String> all = List.of("e1-direct", "e1-byedpi-tuman", "e1-byedpi-torst");
            assertEquals(all, strategies(profile));
            // A single failure drops e1-direct from the list at once.
            BypassStrategies.recordFailure(app, "p1", "wifi/x", "e1-direct");
            assertEquals(all.subList(1, 3), strategies(profile));
            String time = BypassStrategies.failureTimeKey("p1", "wifi/x", "e1-direct");
            // Backdating the failure time by 45 s is enough to end the cooldown after one failure.
            PrefsProvider.get(app).edit().putLong(time, System.currentTimeMillis() - 45000).commit();
            assertEquals(all, strategies(profile));
            BypassStrategies.recordFailure(app, "p1", "wifi/x", "e1-direct");
            // After a second failure the same 45 s backdating no longer ends the cooldown, so the
            // cooldown grows with the number of failures.
            PrefsProvider.get(app).edit().putLong(time, System.currentTimeMillis() - 45000).commit();
            assertEquals(all.subList(1, 3), strategies(profile));
            // A success brings e1-direct back at once, even though its cooldown is still running.
            BypassStrategies.cacheSuccess(app, "p1", "wifi/x", "e1-direct");
            assertEquals(all, strategies(profile));
        }
    }
}
