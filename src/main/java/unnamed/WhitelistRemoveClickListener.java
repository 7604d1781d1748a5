/*
 * Removes one domain from the whitelist of the current mode, saves the change, then has the
 * settings screen redraw its list.
 */
package unnamed;

import android.view.View;

/** Removes one domain from the whitelist of the current mode. */
public final class WhitelistRemoveClickListener implements View.OnClickListener {
    public final String domain;
    public final SettingsFragment fragment;

    public WhitelistRemoveClickListener(String domain, SettingsFragment fragment) {
        this.domain = domain;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        (GeoRouting.isRuMode() ? GeoRouting.whitelistRu : GeoRouting.whitelistNonRu).remove(this.domain);
        // Saved before the fragment redraws the list.
        GeoRouting.persist();
        this.fragment.refreshWhitelist();
    }
}
