/*
 * A dialog confirm action that replaces the current mode's whitelist, saves it, then has the
 * fragment redraw the list.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/** kind 2: resets the whitelist of the current mode (RU: back to the built-in list; non-RU: empty). */
public final class ClearListCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public ClearListCallback(int kind, SettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (GeoRouting.isRuMode()) {
            // The whitelist becomes a new copy of ruDomains, so later edits to the whitelist leave
            // ruDomains unchanged.
            GeoRouting.whitelistRu = new ArrayList<>(GeoRouting.ruDomains);
        } else {
            GeoRouting.whitelistNonRu = new ArrayList<>();
        }
        // Saved first; the fragment is refreshed only after the new list is in place.
        GeoRouting.persist();
        this.fragment.refreshWhitelist();
    }
}
