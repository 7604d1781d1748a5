/*
 * One listener class serves many buttons of a settings fragment, and action picks the behavior.
 * Action 0 opens the VPN system settings, 1 to 3 open fixed pages through ACTION_VIEW, and 4 to 6
 * set and persist the country routing mode before refreshing the fragment. Action 7 starts a new
 * IP lookup, 8 asks for a domain to add, and 9 confirms resetting the whitelist. Any other value
 * opens the battery optimization settings.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

public final class SettingsClickListener
implements View.OnClickListener {
    public final int action;
    public final SettingsFragment host;

    public SettingsClickListener(SettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment fragment = this.host;
        switch (this.action) {
            case 1: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://service.example/privacy.html"));
                // startActivity throws ActivityNotFoundException if no app on the device handles
                // the view intent.
                fragment.startActivity(intent);
                return;
            }
            case 2: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://service.example/terms.html"));
                fragment.startActivity(intent);
                return;
            }
            case 3: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://service.example/account-deletion.html"));
                fragment.startActivity(intent);
                return;
            }
            case 4: {
                // The mode is assigned before persist so that persist sees the new value; the
                // labels and the whitelist are refreshed only after that.
                GeoRouting.countryMode = CountryMode.AUTO;
                GeoRouting.persist();
                fragment.updateModeLabels();
                fragment.refreshWhitelist();
                return;
            }
            case 5: {
                GeoRouting.countryMode = CountryMode.RU;
                GeoRouting.persist();
                fragment.updateModeLabels();
                fragment.refreshWhitelist();
                return;
            }
            case 6: {
                GeoRouting.countryMode = CountryMode.NON_RU;
                GeoRouting.persist();
                fragment.updateModeLabels();
                fragment.refreshWhitelist();
                return;
            }
            case 7: {
                // The button is disabled before the task is scheduled so that repeated taps cannot
                // start more lookups; nothing in this listener enables it again.
                fragment.viewBinding.btnRefreshIp.setEnabled(false);
                fragment.viewBinding.settingsDetectedCountry.setText("\u041e\u043f\u0440\u0435\u0434\u0435\u043b\u044f\u0435\u043c IP...");
                DelayedTasks.schedule(new SettingsTask(fragment, 1), 31);
                return;
            }
            case 8: {
                // A new EditText is made on each click; it is both the dialog's content and held
                // by DomainInputCallback, which can therefore read what was typed.
                EditText editText = new EditText(fragment.requireContext());
                editText.setHint("example.com");
                // View.setPadding takes raw pixels, so the padding does not scale with screen
                // density.
                editText.setPadding(48, 32, 48, 32);
                DialogBuilder builder = new DialogBuilder(fragment.requireContext());
                DialogParams params = builder.params;
                params.title = "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043c\u0435\u043d";
                params.message = "\u0422\u0440\u0430\u0444\u0438\u043a \u043a \u044d\u0442\u043e\u043c\u0443 \u0434\u043e\u043c\u0435\u043d\u0443 \u043f\u043e\u0439\u0434\u0435\u0442 \u043d\u0430\u043f\u0440\u044f\u043c\u0443\u044e, \u0431\u0435\u0437 VPN";
                params.view = editText;
                DomainInputCallback domainInputCallback = new DomainInputCallback(editText, fragment);
                params.positiveText = "";
                // The callback is attached to the positive button; the negative button has no
                // listener here.
                params.positiveListener = domainInputCallback;
                params.negativeText = "";
                builder.create().show();
                return;
            }
            case 9: {
                DialogBuilder builder = new DialogBuilder(fragment.requireContext());
                DialogParams params = builder.params;
                params.title = "\u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c \u0431\u0435\u043b\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a";
                // The message is chosen by GeoRouting.isRuMode at the moment the dialog opens, so
                // it matches the mode then in force.
                params.message = GeoRouting.isRuMode() ? "\u0412\u0435\u0440\u043d\u0443\u0442\u044c \u0431\u0435\u043b\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a \u043f\u043e \u0443\u043c\u043e\u043b\u0447\u0430\u043d\u0438\u044e?" : "\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c \u0431\u0435\u043b\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a?";
                ClearListCallback clearListCallback = new ClearListCallback(2, fragment);
                params.positiveText = "";
                params.positiveListener = clearListCallback;
                params.negativeText = "";
                builder.create().show();
                return;
            }
            case 0: {
                fragment.openSystemSettings("android.settings.VPN_SETTINGS");
                return;
            }
        }
        // Reached by any action outside 0 to 9, negative values included.
        fragment.openSystemSettings("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
    }
}
