package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Shared test setup: connection codes of an Android profile "p1"/"T" whose entry and exit are on loopback,
 * the saved key, the active network, polling, and the static state that a fresh process starts with.
 */
final class TestCodes {
    /**
     * Access block valid until far in the future. EXPIRED has the same shape with a validity that
     * has long passed, and TRIAL adds the trial flag with a one-day ttl.
     */
    static final String ACCESS = "{\"code_id\":\"c1\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":30}";
    static final String EXPIRED = "{\"code_id\":\"c2\",\"valid_until\":\"2001-01-01T00:00:00Z\",\"ttl_days\":30}";
    static final String TRIAL = "{\"code_id\":\"c3\",\"valid_until\":\"2099-01-01T00:00:00Z\",\"ttl_days\":1,\"is_trial\":true}";

    /** access: the client.access object; controlPort/dataPort: the entry's (and exit's) ports; extra: more top-level fields, each starting with a comma. */
    static String json(String access, int controlPort, int dataPort, String extra) {
        // Entry and exit share this one address object, so both sides of the profile reach the
        // same loopback ports.
        String address = "{\"control_host\":\"127.0.0.1\",\"control_port\":" + controlPort + ",\"data_host\":\"127.0.0.1\",\"data_port\":" + dataPort + "}";
        // The health URL uses dataPort and the path /h, and the check passes only if the response
        // body contains "ok". extra is spliced in as raw text before the closing brace, so it must
        // begin with a comma or be empty.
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
        // try-with-resources closes the gzip stream before out is read, which writes the gzip
        // trailer. Reading out earlier would give truncated data.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return "allalia+gzip://" + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    /** A valid plain code with the default access block. */
    static String valid() {
        // Ports 7001 and 7002 are fixed, so the code parses but nothing is expected to listen
        // there.
        return plain(json(ACCESS, 7001, 7002, ""));
    }

    /** Puts code in prefs as an import of "p1"/"T" leaves it; the caller commits. */
    static SharedPreferences.Editor saveKey(SharedPreferences prefs, String code) {
        // Returns the editor without committing, so a caller can add more keys before a single
        // commit.
        return prefs.edit().putString("allalia.connection_code", code).putString("allalia.profile_id", "p1")
                .putString("allalia.profile_name", "T").putString("allalia.imported_at", "2025-01-01T00:00:00Z");
    }

    /** The tunnel as a fresh process has it: idle, no tunnel, no listeners left by earlier tests. */
    static void idleTunnel() {
        // Listeners are cleared first so that listeners registered by earlier tests don't receive
        // the reset or any later events.
        TunnelManager.listeners.clear();
        TunnelManager.currentStatus = new StatusEvent(TunnelState.Idle, "VPN отключён.");
        AllaLiaVpnService.tunnelActive.set(false);
    }

    /** GeoRouting's static policy as a fresh process has it before initialize. */
    static void freshGeoRouting() {
        GeoRouting.prefs = null;
        GeoRouting.geoReader = null;
        GeoRouting.countryMode = CountryMode.AUTO;
        GeoRouting.userCountry = null;
        // A new list copied from ruDomains, so a test that edits the whitelist does not alter
        // ruDomains itself.
        GeoRouting.whitelistRu = new ArrayList<>(GeoRouting.ruDomains);
        GeoRouting.whitelistNonRu = new ArrayList<>();
    }

    /** Makes the active network a validated internet network of this transport. */
    static void setNetwork(Context context, int transport, boolean metered) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Starts from empty capabilities, so the result has only the one transport and the
        // capabilities added below.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // A network counts as metered by leaving out NOT_METERED.
        if (!metered) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Replaces the capabilities of the network that is already active. The active network
        // itself stays the same object.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Some addresses are fixed https://*.example URLs with no setting to change them (diagnostic reports, default
     * remote configs, network probes), so from now on in this JVM https URLs of *.example hosts go to this
     * loopback port (kept in a system property) as plain http.
     */
    static void redirectExampleHosts(int port) throws IOException {
        // The port is stored before the early return, so a later call with a new port still takes
        // effect. The handler reads this property on every connection.
        System.setProperty("test.example.port", String.valueOf(port));
        // setProperty returns the previous value, so only the first call reaches
        // setURLStreamHandlerFactory. The JVM allows that factory to be set only once and throws
        // an Error on a second call.
        if (System.setProperty("test.example.redirect", "on") != null) {
            return;
        }
        // Created before the factory is installed, so this URL keeps the JVM's default https
        // handler.
        URL https = new URL("https://localhost/");
        // Returning null for every protocol other than https leaves the JVM's built-in handlers in
        // place.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            private URL target(URL u) throws IOException {
                return !u.getHost().endsWith(".example") ? new URL(https, u.toString())
                        : new URL("http://127.0.0.1:" + System.getProperty("test.example.port") + u.getFile());
            }

            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return target(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                return target(u).openConnection(proxy);
            }
        });
    }

    /** Polls condition every 20 ms until it holds or millis have passed; returns whether it holds. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so an already-true condition returns true
        // at once even when millis is 0.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }
}
