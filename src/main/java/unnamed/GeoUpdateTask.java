/*
 * Runs one of two background jobs, chosen by which constructor built it. Each constructor fills
 * only the fields its kind reads and leaves the rest null, so a kind must never reach the other
 * kind's fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;

/**
 * Background work of the geo and region settings: kind 0 updates the GeoIP database over network
 * and records the attempt in prefs; kind 1 fetches the remote config's regions for the settings
 * screen and hands them to it on the main thread.
 */
public final class GeoUpdateTask implements Runnable {
    public final int kind;
    public final Context context;
    public final SharedPreferences prefs;
    public final Network network;
    public final ProxyConfig proxyConfig;
    public final SettingsFragment fragment;

    public GeoUpdateTask(SharedPreferences prefs, Context context, Network network) {
        this.kind = 0;
        this.prefs = prefs;
        this.context = context;
        this.network = network;
        this.proxyConfig = null;
        this.fragment = null;
    }

    public GeoUpdateTask(Context context, ProxyConfig proxyConfig, SettingsFragment fragment) {
        this.kind = 1;
        this.prefs = null;
        this.context = context;
        this.network = null;
        this.proxyConfig = proxyConfig;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            // One timestamp serves both prefs keys, so after a successful run last_attempt and
            // last_success are equal.
            long now = System.currentTimeMillis();
            // The attempt is recorded before the download, so a run that throws still counts as an
            // attempt.
            this.prefs.edit().putLong("last_attempt", now).apply();
            try {
                // last_success is written only when updateDatabase returns true. A false result or
                // a throw leaves the previous value in place.
                if (GeoIpUpdater.updateDatabase(this.context, this.network)) {
                    this.prefs.edit().putLong("last_success", now).apply();
                }
            } catch (Throwable e) {
                DiagnosticLog.log("WARN", "geoip_update_failed " + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
            } finally {
                // The in-progress flag is cleared on every path, including a throw, so a later
                // update is not blocked by this one.
                GeoIpUpdater.updateInProgress.set(false);
            }
            return;
        }
        // Starts with the empty list, so a null body or any failure below delivers nothing rather
        // than stale data.
        List regions = EmptyList.INSTANCE;
        try {
            String body = MobileConfigParser.fetchRemoteConfigUrl(this.context, this.proxyConfig);
            // A null body means no config was fetched; regions then stay empty and no parse runs.
            if (body != null) {
                regions = MobileConfigParser.parseCandidates(this.context, this.proxyConfig, new JSONObject(body), "network-regions");
            }
        } catch (Throwable e) {
            DiagnosticLog.log("WARN", "mobile_region_config_parse_failed source=network " + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
        }
        // Copies regions into a variable that is never reassigned, so the lambda below may capture
        // it.
        List loaded = regions;
        // The fragment's fields and views are touched only on the main thread, so the result is
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded.isEmpty()) {
                // Nothing loaded: the picker falls back to the regions of the saved route pool.
                this.fragment.regionsRequested = false;
            } else {
                this.fragment.regions = loaded;
            }
            // A null viewBinding means the fragment has no view right now. The regions are still
            // stored for when it has one.
            if (this.fragment.viewBinding != null) {
                this.fragment.refreshRegionList();
            }
        });
    }
}
