/*
 * Runs off the main thread and hands its UI work to the main looper. It looks up network info,
 * stores the found country in GeoRouting, and builds a NetworkSummary from the country and a
 * description of the active network. It then posts a DispatchTask of kind 28 that shows the
 * summary, skipped once the fragment is destroyed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** kind 1: finds the user's country again and shows it, with the underlying network, on the settings screen. */
public final class SettingsTask implements Runnable {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsTask(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // requireContext throws if the fragment is detached, so the task must start while the
        // fragment is attached; after that only the application context is used.
        Context context = this.fragment.requireContext().getApplicationContext();
        NetworkInfo info = CountryLookup.lookup(context);
        // A failed lookup leaves the country stored earlier in place.
        if (info != null) {
            GeoRouting.setUserCountry(info.userCountry);
        }
        String country = GeoRouting.userCountry;
        NetworkSummary summary = new NetworkSummary(country == null ? "неизвестно" : country,
                NetworkUtils.describeNetwork(context, NetworkUtils.getActiveNetwork(context)));
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked on the main thread, because the fragment may have been destroyed while the
            // lookup ran.
            if (!this.fragment.destroyed) {
                new DispatchTask(this.fragment, 28, summary).run();
            }
        });
    }
}
