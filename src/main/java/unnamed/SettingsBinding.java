/*
 * Holds the views of the settings layout as final fields, so the fragment can reach them without
 * lookups; the constructor only stores its arguments. Most fields keep the names of their
 * arguments. The four value text views are renamed: the entry value becomes serverText, the exit
 * value locationText, the profile value routeText and the state value statusText.
 */
package unnamed;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

/** The views of fragment_settings. */
public final class SettingsBinding {
    /**
     * The top of the view tree, and the view to hand back as the fragment's content.
     */
    public final ScrollView root;
    public final MaterialButton btnAccountDeletion;
    public final MaterialButton btnAddDomain;
    public final MaterialButton btnBatterySettings;
    /**
     * The three country-choice buttons, stored in alphabetical order: auto, non-Russian, Russian.
     */
    public final MaterialButton btnCountryAuto;
    public final MaterialButton btnCountryNonRu;
    public final MaterialButton btnCountryRu;
    public final MaterialButton btnPrivacyPolicy;
    public final MaterialButton btnRefreshIp;
    public final MaterialButton btnResetWhitelist;
    public final MaterialButton btnTerms;
    public final MaterialButton btnVpnSettings;
    /**
     * The region card, its toggle group and the horizontal scroll view are three separate
     * references that callers show or fill together.
     */
    public final MaterialCardView regionRoutingCard;
    public final MaterialButtonToggleGroup regionToggleGroup;
    public final HorizontalScrollView regionToggleScroll;
    public final TextView settingsAppVersion;
    public final TextView settingsDetectedCountry;
    public final TextView settingsEffectiveMode;
    /**
     * Passed in as settingsEntryValue.
     */
    public final TextView serverText;
    /**
     * Passed in as settingsExitValue.
     */
    public final TextView locationText;
    /**
     * Passed in as settingsProfileValue.
     */
    public final TextView routeText;
    public final TextView settingsRegionHint;
    /**
     * Passed in as settingsStateValue.
     */
    public final TextView statusText;
    public final LinearLayout whitelistContainer;
    public final TextView whitelistTitle;

    /**
     * The arguments are positional and follow the layout ids alphabetically after root; many share
     * a type, so swapping two of them compiles without error and binds the wrong views.
     */
    public SettingsBinding(ScrollView root, MaterialButton btnAccountDeletion, MaterialButton btnAddDomain, MaterialButton btnBatterySettings, MaterialButton btnCountryAuto, MaterialButton btnCountryNonRu, MaterialButton btnCountryRu, MaterialButton btnPrivacyPolicy, MaterialButton btnRefreshIp, MaterialButton btnResetWhitelist, MaterialButton btnTerms, MaterialButton btnVpnSettings, MaterialCardView regionRoutingCard, MaterialButtonToggleGroup regionToggleGroup, HorizontalScrollView regionToggleScroll, TextView settingsAppVersion, TextView settingsDetectedCountry, TextView settingsEffectiveMode, TextView settingsEntryValue, TextView settingsExitValue, TextView settingsProfileValue, TextView settingsRegionHint, TextView settingsStateValue, LinearLayout whitelistContainer, TextView whitelistTitle) {
        this.root = root;
        this.btnAccountDeletion = btnAccountDeletion;
        this.btnAddDomain = btnAddDomain;
        this.btnBatterySettings = btnBatterySettings;
        this.btnCountryAuto = btnCountryAuto;
        this.btnCountryNonRu = btnCountryNonRu;
        this.btnCountryRu = btnCountryRu;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnRefreshIp = btnRefreshIp;
        this.btnResetWhitelist = btnResetWhitelist;
        this.btnTerms = btnTerms;
        this.btnVpnSettings = btnVpnSettings;
        this.regionRoutingCard = regionRoutingCard;
        this.regionToggleGroup = regionToggleGroup;
        this.regionToggleScroll = regionToggleScroll;
        this.settingsAppVersion = settingsAppVersion;
        this.settingsDetectedCountry = settingsDetectedCountry;
        this.settingsEffectiveMode = settingsEffectiveMode;
        // From here on, four fields differ from their argument names, so code using serverText
        // reads the view passed as settingsEntryValue.
        this.serverText = settingsEntryValue;
        this.locationText = settingsExitValue;
        this.routeText = settingsProfileValue;
        this.settingsRegionHint = settingsRegionHint;
        this.statusText = settingsStateValue;
        this.whitelistContainer = whitelistContainer;
        this.whitelistTitle = whitelistTitle;
    }
}
