/*
 * Checks how GeoRouting, which keeps its routing policy in static fields, chooses a RouteMode for
 * each destination a Socks5Server sees. It also checks how that policy survives re-initialisation
 * through shared preferences, and when the GeoIP update runs. Every test starts and ends with
 * TestCodes.freshGeoRouting, so static state does not carry between tests. setUp stamps
 * last_attempt with the current time, so initialize starts no update unless a test clears it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeoRoutingJobTest {
    private Application app;
    private SharedPreferences geo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        geo = app.getSharedPreferences("geoip_update", 0);
        geo.edit().putLong("last_attempt", System.currentTimeMillis()).commit();
        TestCodes.freshGeoRouting();
    }

    @After
    public void tearDown() {
        TestCodes.freshGeoRouting();
    }

    @Test
    public void countryLookupAndDomainRulesPickTheRoute() {
        GeoRouting.INSTANCE.initialize(app);
        // Only the parsed profile matters here; the other constructor arguments are left empty or
        // null.
        Socks5Server socks = new Socks5Server("t", null, ConnectionCodeParser.parse(TestCodes.valid()), "", null, null, null, null, null, null);

        // Literal addresses go through the country lookup. Loopback, and a link-local address with
        // a zone suffix, always go direct.
        assertEquals(RouteMode.RU_SINGLE, socks.resolveRoute("192.0.2.5"));
        assertEquals(RouteMode.FOREIGN_DOUBLE, socks.resolveRoute("198.51.100.7"));
        assertEquals(RouteMode.DIRECT, socks.resolveRoute("127.0.0.1"));
        assertEquals(RouteMode.DIRECT, socks.resolveRoute("fe80::1%wlan0"));
        // Domain rules ignore case and match subdomains of listed names, and a .su name takes
        // RU_SINGLE.
        assertEquals(RouteMode.FOREIGN_DOUBLE, socks.resolveRoute("www.YouTube.com"));
        assertEquals(RouteMode.DIRECT, socks.resolveRoute("m.vk.com"));
        assertEquals(RouteMode.RU_SINGLE, socks.resolveRoute("shop.su"));
        // The user country is trimmed and upper-cased to NL. Foreign destinations then drop from
        // FOREIGN_DOUBLE to FOREIGN_SINGLE, and the name that went direct now takes RU_SINGLE.
        GeoRouting.setUserCountry(" nl ");
        assertEquals(RouteMode.FOREIGN_SINGLE, socks.resolveRoute("203.0.113.9"));
        assertEquals(RouteMode.FOREIGN_SINGLE, socks.resolveRoute("www.YouTube.com"));
        assertEquals(RouteMode.RU_SINGLE, socks.resolveRoute("m.vk.com"));
        // Forcing CountryMode.RU overrides the user country and restores FOREIGN_DOUBLE.
        GeoRouting.countryMode = CountryMode.RU;
        assertEquals(RouteMode.FOREIGN_DOUBLE, socks.resolveRoute("203.0.113.9"));
    }

    @Test
    public void routePolicySurvivesRestart() {
        GeoRouting.INSTANCE.initialize(app);
        // Each setting is changed in memory, wiped below, and then read back by initialize to show
        // that it was saved.
        GeoRouting.countryMode = CountryMode.NON_RU;
        GeoRouting.whitelistRu = new ArrayList<>(Arrays.asList(" Shop.Example "));
        GeoRouting.whitelistNonRu.add("Bank.Example");
        GeoRouting.setUserCountry(" de ");
        // An unknown country is ignored, leaving DE.
        GeoRouting.setUserCountry("unknown");
        assertEquals("DE", GeoRouting.userCountry);

        GeoRouting.countryMode = CountryMode.AUTO;
        GeoRouting.userCountry = null;
        GeoRouting.whitelistNonRu = new ArrayList<>();
        GeoRouting.INSTANCE.initialize(app);

        assertEquals(CountryMode.NON_RU, GeoRouting.countryMode);
        assertEquals("DE", GeoRouting.userCountry);
        // The RU whitelist comes back merged with the built-in ruDomains, with the user entry
        // trimmed and lower-cased.
        assertTrue(GeoRouting.whitelistRu.containsAll(GeoRouting.ruDomains));
        assertTrue(GeoRouting.whitelistRu.contains("shop.example"));
        // A direct add to the non-RU list is saved too, and keeps its case.
        assertEquals(Arrays.asList("Bank.Example"), GeoRouting.whitelistNonRu);
        // A stored override that is not a valid value makes initialize fall back to AUTO.
        app.getSharedPreferences("route_policy", 0).edit().putString("user_country_override", "BOGUS").commit();
        GeoRouting.INSTANCE.initialize(app);
        assertEquals(CountryMode.AUTO, GeoRouting.countryMode);
    }

    @Test
    public void dailyDatabaseCheckRunsOnUnmeteredWifi() throws Exception {
        // Clearing the stamps makes the daily check due.
        geo.edit().clear().commit();
        TestCodes.setNetwork(app, NetworkCapabilities.TRANSPORT_WIFI, false);

        GeoRouting.INSTANCE.initialize(app);
        // The attempt is recorded, but no success is.
        assertTrue(TestCodes.waitFor(2000, () -> !GeoIpUpdater.updateInProgress.get()));
        assertTrue(geo.getLong("last_attempt", 0) > 0);
        assertEquals(0, geo.getLong("last_success", 0));

        // A second initialize within the day starts no new update.
        GeoRouting.INSTANCE.initialize(app);
        assertFalse(GeoIpUpdater.updateInProgress.get());
    }
}
