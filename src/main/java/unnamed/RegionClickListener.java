/*
 * Handles a tap on one region row of the settings screen.
 */
package unnamed;

import android.view.View;

/** Saves the chosen region of the profile's route pool; a running tunnel reconnects to it. */
public final class RegionClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final ProxyConfig profile;
    public final String code;

    public RegionClickListener(SettingsFragment fragment, ProxyConfig profile, String code) {
        this.fragment = fragment;
        this.profile = profile;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the fragment is updating its region list, so programmatic
        // changes to the list do not save a region.
        if (this.fragment.updatingRegions) {
            return;
        }
        VpnRegions.saveRegion(this.fragment.requireContext(), this.profile, this.code);
        this.fragment.refreshRegionList();
        // Only a running tunnel is reconnected; otherwise the tap changes just the saved choice
        // and the refreshed list.
        if (TunnelManager.currentStatus.state == TunnelState.Running) {
            VpnLauncher.reconnect(this.fragment.requireContext(), "settings");
        }
    }
}
