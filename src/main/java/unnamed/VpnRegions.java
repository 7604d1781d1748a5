/*
 * Normalizes, validates and stores a VPN region choice for each route pool in SharedPreferences,
 * under the key "vpn_region:" followed by the pool id. Both loadRegion and saveRegion pass the
 * value through normalizeRegion and then REGION_PATTERN, and fall back to "auto" when the pattern
 * rejects it. When the config has no route pool, loadRegion returns "auto" and saveRegion stores
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public abstract class VpnRegions {
    /**
     * Accepts 2 to 64 characters: a lowercase letter or digit, followed by letters, digits or
     * hyphens.
     */
    public static final Regex REGION_PATTERN = new Regex("^[a-z0-9][a-z0-9-]{1,63}$");

    public static String normalizeRegion(String region) {
        // Dereferences region so that a null argument throws NullPointerException immediately.
        region.getClass();
        String lowerCase = StringUtils.trim(region).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        // Finland aliases map to czechia.
        switch (lowerCase.hashCode()) {
            case -852942730:
                if (lowerCase.equals("finland")) {
                    region = "czechia";
                    break;
                }

            case -786369913:
                if (lowerCase.equals("helsinki")) {
                    region = "czechia";
                    break;
                }

            case 3267:
                if (lowerCase.equals("fi")) {
                    region = "czechia";
                    break;
                }
            default:

                // Example: " Riga " becomes "riga", while " FI " becomes "czechia".
                region = StringUtils.trim(region).toString().toLowerCase(Locale.ROOT);
                region.getClass();
                break;
        }
        return region;
    }


    public static String loadRegion(Context context, ProxyConfig proxyConfig) {
        proxyConfig.getClass();
        RoutePoolConfig routePoolConfig = proxyConfig.routePool;
        if (routePoolConfig != null) {
            String poolId = routePoolConfig.id;
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            SharedPreferences prefs = PrefsProvider.get(applicationContext);
            StringBuilder sb = new StringBuilder();
            sb.append("vpn_region:");
            sb.append(poolId);
            String stored = "auto";
            String value = prefs.getString(sb.toString(), stored);
            if (value != null) {
                stored = value;
            }
            String normalized = normalizeRegion(stored);
            // A stored value that changes under normalization, such as "fi" becoming "czechia", is
            // written back and logged, so the migration happens only once.
            if (!normalized.equals(stored)) {
                Context applicationContext2 = context.getApplicationContext();
                applicationContext2.getClass();
                PrefsProvider.get(applicationContext2).edit().putString("vpn_region:".concat(poolId), normalized).apply();
                DiagnosticLog.log("INFO", Errors2.concat("vpn_region_migrated pool=", poolId, " from=", stored, " to=").append(normalized).toString());
            }
            // Example: a stored "x" has only one character, so it fails the pattern and the method
            // returns "auto".
            if (!normalized.equals("auto") && !REGION_PATTERN.matchesEntire(normalized)) {
                normalized = null;
            }
            if (normalized != null) {
                return normalized;
            }
        }
        return "auto";
    }

    public static void saveRegion(Context context, ProxyConfig proxyConfig, String region) {
        region.getClass();
        RoutePoolConfig routePoolConfig = proxyConfig.routePool;
        if (routePoolConfig != null) {
            String poolId = routePoolConfig.id;
            String normalized = normalizeRegion(region);
            String saved = "auto";
            // Invalid regions are saved as "auto" rather than rejected, and apply writes the
            // change asynchronously.
            if (normalized.equals(saved) || REGION_PATTERN.matchesEntire(normalized)) {
                saved = normalized;
            }
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            SharedPreferences.Editor edit = PrefsProvider.get(applicationContext).edit();
            StringBuilder sb = new StringBuilder();
            sb.append("vpn_region:");
            sb.append(poolId);
            edit.putString(sb.toString(), saved).apply();
            DiagnosticLog.log("vpn_region_selected pool=", poolId, " region=", saved, "INFO");
        }
    }
}
