package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public abstract class VpnRegions {
    /**
     * Must match the whole string: a lowercase letter or digit, then 1 to 63 letters, digits or
     * hyphens, so 2 to 64 characters in all.
     */
    public static final Regex REGION_PATTERN = new Regex("^[a-z0-9][a-z0-9-]{1,63}$");

    public static String normalizeRegion(String str) {
        // Null input throws NullPointerException here.
        str.getClass();
        String lowerCase = StringUtils.trim(str).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        // Finland aliases map to czechia.
        switch (lowerCase.hashCode()) {
            // On a hash match without a name match, control falls through to default, which
            // returns the trimmed lowercase input. For example, " DE " gives "de".
            case -852942730:
                if (lowerCase.equals("finland")) {
                    str = "czechia";
                    break;
                }

            case -786369913:
                if (lowerCase.equals("helsinki")) {
                    str = "czechia";
                    break;
                }

            case 3267:
                if (lowerCase.equals("fi")) {
                    str = "czechia";
                    break;
                }
            default:

                str = StringUtils.trim(str).toString().toLowerCase(Locale.ROOT);
                str.getClass();
                break;
        }
        return str;
    }


    /**
     * Reads the region for the proxy's route pool under the key vpn_region:<pool id>. It returns
     * "auto" when there is no pool, no stored value, or an invalid one.
     */
    public static String loadRegion(Context context, ProxyConfig proxyConfig) {
        proxyConfig.getClass();
        RoutePoolConfig routePoolConfig = proxyConfig.routePool;
        if (routePoolConfig != null) {
            String str = routePoolConfig.id;
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            SharedPreferences prefs = PrefsProvider.prefs(applicationContext);
            StringBuilder sb = new StringBuilder();
            sb.append("vpn_region:");
            sb.append(str);
            String str2 = "auto";
            String string = prefs.getString(sb.toString(), str2);
            if (string != null) {
                str2 = string;
            }
            String normalizeRegion = normalizeRegion(str2);
            // A stored value that normalizes differently is rewritten and logged, so later loads
            // read it unchanged.
            if (!normalizeRegion.equals(str2)) {
                Context applicationContext2 = context.getApplicationContext();
                applicationContext2.getClass();
                PrefsProvider.prefs(applicationContext2).edit().putString("vpn_region:".concat(str), normalizeRegion).apply();
                DiagnosticLog.log("INFO", Errors2.concatBuilder("vpn_region_migrated pool=", str, " from=", str2, " to=").append(normalizeRegion).toString());
            }
            // Invalid regions stay in storage, and only the returned value falls back to "auto".
            if (!normalizeRegion.equals("auto") && !REGION_PATTERN.matchesEntire(normalizeRegion)) {
                normalizeRegion = null;
            }
            if (normalizeRegion != null) {
                return normalizeRegion;
            }
        }
        return "auto";
    }

    /**
     * A null region throws, and without a route pool nothing is stored. Invalid input is saved as
     * "auto", never as the raw string.
     */
    public static void saveRegion(Context context, ProxyConfig proxyConfig, String str) {
        str.getClass();
        RoutePoolConfig routePoolConfig = proxyConfig.routePool;
        if (routePoolConfig != null) {
            String str2 = routePoolConfig.id;
            String normalizeRegion = normalizeRegion(str);
            String str3 = "auto";
            if (normalizeRegion.equals(str3) || REGION_PATTERN.matchesEntire(normalizeRegion)) {
                str3 = normalizeRegion;
            }
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            SharedPreferences.Editor edit = PrefsProvider.prefs(applicationContext).edit();
            StringBuilder sb = new StringBuilder();
            sb.append("vpn_region:");
            sb.append(str2);
            edit.putString(sb.toString(), str3).apply();
            Errors2.logEvent("vpn_region_selected pool=", str2, " region=", str3, "INFO");
        }
    }
}
