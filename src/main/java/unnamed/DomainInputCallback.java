/*
 * On a dialog click, normalizes the typed domain and adds it to the RU or non-RU whitelist, chosen
 * by GeoRouting.isRuMode. It then saves through GeoRouting.persist and asks the fragment to redraw
 * the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;
import java.util.Locale;

/** Adds the typed domain to the whitelist of the current mode. */
public final class DomainInputCallback implements DialogInterface.OnClickListener {
    public final EditText input;
    public final SettingsFragment fragment;

    public DomainInputCallback(EditText input, SettingsFragment fragment) {
        this.input = input;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trims and lower-cases with Locale.ROOT, so " Example.COM " is stored as "example.com"
        // and is found as a duplicate of an entry already there.
        String domain = String.valueOf(this.input.getText()).trim().toLowerCase(Locale.ROOT);
        if (domain.isEmpty()) {
            return;
        }
        List<String> list = GeoRouting.isRuMode() ? GeoRouting.whitelistRu : GeoRouting.whitelistNonRu;
        if (!list.contains(domain)) {
            list.add(domain);
        }
        // persist and the refresh run even when the domain was already in the list.
        GeoRouting.persist();
        this.fragment.refreshWhitelist();
    }
}
