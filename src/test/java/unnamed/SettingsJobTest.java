/*
 * Drives the settings tab of the main activity under Robolectric and checks what it shows and what
 * it stores. It covers the tunnel status summary, the country mode buttons, the per-pool region
 * picker, the domain whitelist, the IP refresh, and the buttons that start system settings or web
 * pages. setUp saves a connection code with a two-region route pool whose remote config URL points
 * at a loopback relay, marks the last GeoIP update attempt as now, and resets geo routing and
 * tunnel state; tearDown resets them again. open() builds the activity, switches to the settings
 * tab and waits for the region request, so each test starts from a settled screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allalia.mobile.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.allalia.android.R;
import stubs.EntryRelay;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadows.FlatRipple.class)
public class SettingsJobTest {
    /**
     * Route pool pool1 with default region nl and regions de (Germany) and nl (Netherlands); the
     * profile keeps its chosen region under vpn_region:pool1.
     */
    static final String POOL = ",\"route_pool\":{\"id\":\"pool1\",\"default_region\":\"nl\",\"regions\":["
            + region("de", "Germany") + "," + region("nl", "Netherlands") + "]}";
    EntryRelay relay;
    Application app;
    SharedPreferences prefs;

    static String region(String id, String name) {
        // Every region's endpoint uses ports 7001 and 7002, the same ones passed to TestCodes.json
        // in setUp.
        String a = "{\"control_host\":\"127.0.0.1\",\"control_port\":7001,\"data_host\":\"127.0.0.1\",\"data_port\":7002}";
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"endpoints\":[{\"entry\":" + a + ",\"exit\":" + a + "}]}";
    }

    /** Saves a profile with a route pool whose remote config URL is the relay stand-in's ({}). */
    @Before
    public void setUp() throws Exception {
        // The relay answers the config request, so the region request made by open() ends.
        relay = EntryRelay.start(0, 0, "/h", "ok");
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsProvider.get(app);
        TestCodes.saveKey(prefs, TestCodes.plain(TestCodes.json(TestCodes.ACCESS, 7001, 7002, POOL)))
                .putString("mobile_remote_config_urls:p1", "http://127.0.0.1:" + relay.http.getLocalPort() + "/c").commit();
        app.getSharedPreferences("geoip_update", 0).edit().putLong("last_attempt", System.currentTimeMillis()).commit();
        TestCodes.freshGeoRouting();
        TestCodes.idleTunnel();
    }

    @After
    public void tearDown() {
        relay.close();
        TestCodes.freshGeoRouting();
        TestCodes.idleTunnel();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted UI updates land before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings tab through the bottom navigation and waits for the remote region request. */
    SettingsBinding open() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.binding.bottomNav.setSelectedItemId(R.id.nav_settings);
        idle();
        SettingsFragment f = (SettingsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The result of the wait is not asserted, so after 5 s the test goes on anyway; the looper
        // is idled on each poll so the request's callback can run.
        TestCodes.waitFor(5000, () -> {
            idle();
            return !f.regionsRequested;
        });
        return f.viewBinding;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and checks the root view itself first; it returns the first
        // match or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Confirms the latest dialog through its positive button, after typing input if it has a text field. */
    static void confirm(String input) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (input != null) {
            find(dialog.getWindow().getDecorView(), EditText.class).setText(input);
        }
        // Clicking the positive button of the dialog that ShadowDialog reports as the latest
        // applies its action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the effects of the click reach the views before the caller asserts.
        idle();
    }

    @Test
    public void summaryFollowsTunnelAndVersionShows() throws Exception {
        SettingsBinding b = open();
        assertEquals("Версия 0.1", b.settingsAppVersion.getText().toString());
        // The Starting state shows the connecting text in the status line.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Starting, "m"));
        idle();
        assertEquals("ConnectingEntry", b.statusText.getText().toString());
        // A Running event with a server and a region name fills the server line, and the route
        // line joins the user's country label with the region.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Running, "m", "Entry A", "Germany", null, null));
        idle();
        assertEquals("Entry A", b.serverText.getText().toString());
        assertEquals("Россия → Germany", b.routeText.getText().toString());
        // An Idle event clears the server line.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Idle, "m"));
        idle();
        assertEquals("", b.serverText.getText().toString());
    }

    @Test
    public void countryModeButtonsSetAndPersistTheMode() throws Exception {
        SharedPreferences policy = app.getSharedPreferences("route_policy", 0);
        // The override is RU and the last detected country is DE: the detected line shows DE, yet
        // the mode is Russia, so the override wins.
        policy.edit().putString("user_country_override", "RU").putString("last_user_country", "DE").commit();
        SettingsBinding b = open();
        assertEquals("Автоопределено: DE", b.settingsDetectedCountry.getText().toString());
        assertEquals("Текущий режим: Россия", b.settingsEffectiveMode.getText().toString());
        // The button of the selected mode is drawn at full alpha.
        assertEquals(1.0f, b.btnCountryRu.getAlpha(), 0);
        // AUTO follows the detected DE, so the effective mode turns to non-Russia.
        b.btnCountryAuto.performClick();
        assertEquals("AUTO", policy.getString("user_country_override", null));
        assertEquals("Текущий режим: Не Россия", b.settingsEffectiveMode.getText().toString());
        b.btnCountryNonRu.performClick();
        assertEquals("NON_RU", policy.getString("user_country_override", null));
        // Non-RU mode switches the whitelist title to the non-RU list.
        assertEquals("Белый список (не РФ)", b.whitelistTitle.getText().toString());
        assertEquals(1.0f, b.btnCountryNonRu.getAlpha(), 0);
        // A button that is not selected drops to half alpha.
        assertEquals(0.5f, b.btnCountryAuto.getAlpha(), 0);
    }

    @Test
    public void regionPickerSavesChoicePerPoolAndReconnectsRunningTunnel() throws Exception {
        SettingsBinding b = open();
        // Three buttons: Auto plus one for each pool region.
        assertEquals(3, b.regionToggleGroup.getChildCount());
        // The hint names the default region, Netherlands, as the first choice.
        assertEquals("Авто: сначала Netherlands, при недоступности — другая страна.", b.settingsRegionHint.getText().toString());
        // Child 2 is nl; it is picked while the tunnel is not running, so no service is started.
        b.regionToggleGroup.getChildAt(2).performClick();
        assertEquals("nl", prefs.getString("vpn_region:pool1", null));
        assertNull(shadowOf(app).getNextStartedService());
        // Once the tunnel reports Running, picking de also sends the reconnect action to the
        // service.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Running, "m"));
        idle();
        b.regionToggleGroup.getChildAt(1).performClick();
        idle();
        assertEquals("de", prefs.getString("vpn_region:pool1", null));
        assertEquals("Выбрана страна: Germany.", b.settingsRegionHint.getText().toString());
        assertEquals("Germany", ((TextView) b.regionToggleGroup.findViewById(b.regionToggleGroup.getCheckedButtonId())).getText());
        assertEquals("com.allalia.mobile.action.RECONNECT_VPN", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void savedRegionIsNormalizedAndAnUnlistedOneChecksAuto() throws Exception {
        // On open the stored " Finland " is rewritten to czechia; this pool has no czechia region,
        // so the picker checks Auto (child 0) while the hint names czechia.
        prefs.edit().putString("vpn_region:pool1", " Finland ").commit();
        SettingsBinding b = open();
        assertEquals("czechia", prefs.getString("vpn_region:pool1", null));
        assertEquals("Выбрана страна: czechia.", b.settingsRegionHint.getText().toString());
        assertEquals(b.regionToggleGroup.getChildAt(0).getId(), b.regionToggleGroup.getCheckedButtonId());
        ProxyConfig profile = ConnectionCodeParser.parse(prefs.getString("allalia.connection_code", null));
        // A name with spaces and punctuation is saved as auto.
        VpnRegions.saveRegion(app, profile, "Bad Region!");
        assertEquals("auto", prefs.getString("vpn_region:pool1", null));
        prefs.edit().putString("vpn_region:pool1", "x").commit();
        // loadRegion reports auto for the unlisted x but leaves the stored value as it is.
        assertEquals("auto", VpnRegions.loadRegion(app, profile));
        assertEquals("x", prefs.getString("vpn_region:pool1", null));
    }

    @Test
    public void cachedConfigRegionsFillThePickerInADebuggableBuild() throws Exception {
        // The debuggable flag lets the unsigned cached config be used.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MobileConfigCache.save(app, "p1", "{\"pool_id\":\"pool1\",\"endpoints\":[{\"node_id\":\"de-1\",\"region_id\":\"de\",\"region_name\":\"Deutschland\"}]}");
        SettingsBinding b = open();
        // The cached config's single region de takes the place of the pool's list, leaving Auto
        // plus Deutschland, and the hint names Deutschland.
        assertEquals(2, b.regionToggleGroup.getChildCount());
        assertEquals("Авто: сначала Deutschland, при недоступности — другая страна.", b.settingsRegionHint.getText().toString());
    }

    @Test
    public void whitelistAddsRemovesAndResets() throws Exception {
        SettingsBinding b = open();
        int size = GeoRouting.ruDomains.size();
        // The list starts with one row for each built-in RU domain.
        assertEquals(size, b.whitelistContainer.getChildCount());
        b.btnAddDomain.performClick();
        // The input is trimmed and lowercased before it is added and persisted.
        confirm("  Example.COM ");
        assertTrue(GeoRouting.whitelistRu.contains("example.com"));
        assertEquals(size + 1, b.whitelistContainer.getChildCount());
        assertTrue(app.getSharedPreferences("route_policy", 0).getStringSet("whitelist_ru", null).contains("example.com"));
        b.btnAddDomain.performClick();
        // Blank input adds nothing.
        confirm("   ");
        assertEquals(size + 1, b.whitelistContainer.getChildCount());
        ((ViewGroup) b.whitelistContainer.getChildAt(0)).getChildAt(1).performClick();
        // The second child of the first row removed that row's domain, yandex.ru.
        assertFalse(GeoRouting.whitelistRu.contains("yandex.ru"));
        b.btnResetWhitelist.performClick();
        confirm(null);
        // Confirming the reset restores the RU list to the built-in domains.
        assertEquals(GeoRouting.ruDomains, GeoRouting.whitelistRu);
        // In non-RU mode the same buttons act on the non-RU list, which resets to empty and then
        // shows a single empty-list row.
        b.btnCountryNonRu.performClick();
        b.btnAddDomain.performClick();
        confirm("a.org");
        b.btnResetWhitelist.performClick();
        confirm(null);
        assertTrue(GeoRouting.whitelistNonRu.isEmpty());
        assertEquals("Список пуст", ((TextView) b.whitelistContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void refreshIpDetectsCountryAndNetwork() throws Exception {
        // A network country ISO of de makes the detection report DE.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        SettingsBinding b = open();
        b.btnRefreshIp.performClick();
        // The button stays disabled while the refresh runs and is enabled again when it ends; the
        // wait idles the looper on each poll.
        assertFalse(b.btnRefreshIp.isEnabled());
        TestCodes.waitFor(5000, () -> {
            idle();
            return b.btnRefreshIp.isEnabled();
        });
        assertEquals("Автоопределено: DE", b.settingsDetectedCountry.getText().toString());
        assertEquals("Текущий режим: Не Россия", b.settingsEffectiveMode.getText().toString());
        // A toast reports the origin network, starting with DE.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Исходная сеть: DE ("));
    }

    @Test
    public void systemSettingsButtonsFallBackToAppDetails() throws Exception {
        SettingsBinding b = open();
        // With checkActivities(true), starting an activity that nothing resolves fails, so only
        // intents registered here can start; the VPN settings button ends up on the app details
        // page.
        shadowOf(app).checkActivities(true);
        Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:cloud.allalia.android"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, new ResolveInfo());
        b.btnVpnSettings.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(details.getAction(), started.getAction());
        assertEquals("package:cloud.allalia.android", started.getDataString());
        Intent battery = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        // The battery optimization intent is made resolvable, so that button starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(battery, new ResolveInfo());
        b.btnBatterySettings.performClick();
        assertEquals(battery.getAction(), shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        SettingsBinding b = open();
        View[] buttons = {b.btnPrivacyPolicy, b.btnTerms, b.btnAccountDeletion};
        String[] pages = {"privacy.html", "terms.html", "account-deletion.html"};
        // Each link button opens an ACTION_VIEW intent whose URL ends with its page name.
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertTrue(started.getDataString().endsWith("/" + pages[i]));
        }
    }
}
