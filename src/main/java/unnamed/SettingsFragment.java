/*
 * Builds the settings screen and fills it from saved preferences and GeoRouting state.
 * onCreateView binds the inflated layout's views into a SettingsBinding, and onViewCreated fills
 * the region-routing, country-mode and whitelist sections and attaches the click listeners.
 * readSavedConnection is the shared source of connection data: it rebuilds a ProxyConfig from
 * stored preference strings, and both onViewCreated and refreshRegionList call it again rather
 * than keeping a copy. Region buttons are created at runtime, and regionCodesById links each
 * generated button ID to its region code. onCreateView must run before the other methods, because
 * they all dereference viewBinding, which onDestroyView sets back to null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cloud.allalia.android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.ClassReference;

import org.json.JSONObject;

public final class SettingsFragment extends BaseFragment {
    /**
     * Region options shown as buttons; it starts as the empty list. onViewCreated replaces it with
     * the regions parsed from the cached mobile config when the connection has a route pool, or
     * with the empty list when there is no cache or parsing fails.
     */
    public List regions;
    /**
     * Maps each generated region button ID to its region code, in insertion order.
     * refreshRegionList clears and refills it together with the toggle group, so it only ever
     * describes the buttons currently shown.
     */
    public final LinkedHashMap regionCodesById;
    /**
     * Set once the background region update has been scheduled, so that onViewCreated schedules it
     * at most once per fragment instance; onDestroyView does not reset it. While regions is still
     * empty, this flag makes refreshRegionList show a loading hint instead of the fallback list.
     */
    public boolean regionsRequested;
    /**
     * True only between the start of the toggle-group rebuild in refreshRegionList and the end of
     * that method.
     */
    public boolean updatingRegions;
    /**
     * Null before onCreateView and after onDestroyView. Most accesses call getClass() on it first,
     * which throws NullPointerException when it is null, so a call made outside the view's
     * lifetime fails at once.
     */
    public SettingsBinding viewBinding;
    /**
     * Lazily resolved TunnelViewModel holder; nothing is resolved until getValue is called in
     * onViewCreated.
     */
    public final LazyViewModel viewModel;

    /**
     * Creates one checkable outlined button for a region and gives it a fresh ID from
     * View.generateViewId. The ID→code pair is recorded in regionCodesById before the button joins
     * the toggle group, which lets refreshRegionList find the button to check by scanning the map
     * for a code. The click listener receives this fragment, the connection config and the region
     * code.
     */
    public final void addRegionButton(String label, String code, ProxyConfig proxyConfig) {
        MaterialButton materialButton = new MaterialButton(this.requireContext(), null, R.attr.materialButtonOutlinedStyle);
        materialButton.setId(View.generateViewId());
        materialButton.setText(label);
        materialButton.setTextSize(12.0f);
        materialButton.setCheckable(true);
        materialButton.setSingleLine(true);
        materialButton.setOnClickListener(new RegionClickListener(this, proxyConfig, code));
        Integer numValueOf = materialButton.getId();
        LinkedHashMap linkedHashMap = this.regionCodesById;
        linkedHashMap.put(numValueOf, code);
        SettingsBinding settingsBinding = this.viewBinding;
        settingsBinding.getClass();
        settingsBinding.regionToggleGroup.addView(materialButton);
    }

    /**
     * Returns null unless all four preference strings are present: connection code, profile id,
     * profile name and import time. Only the connection code is parsed. Any Throwable from parsing
     * also yields null, so callers treat malformed stored data exactly like having no saved
     * connection.
     */
    public final ProxyConfig readSavedConnection() {
        Context applicationContext = this.requireContext().getApplicationContext();
        applicationContext.getClass();
        SharedPreferences sharedPreferences = PrefsProvider.get(applicationContext);
        String connectionCode = sharedPreferences.getString("allalia.connection_code", null);
        StoredConnection storedConnection;
        String profileId;
        String profileName;
        String importedAt;
        if (connectionCode != null && (profileId = sharedPreferences.getString("allalia.profile_id", null)) != null
                && (profileName = sharedPreferences.getString("allalia.profile_name", null)) != null
                && (importedAt = sharedPreferences.getString("allalia.imported_at", null)) != null) {
            storedConnection = new StoredConnection(connectionCode, profileId, profileName, importedAt);
        } else {
            storedConnection = null;
        }
        if (storedConnection == null) {
            return null;
        }
        try {
            Set set = ConnectionCodeParser.CAMOUFLAGE_MODES;
            return ConnectionCodeParser.parse(storedConnection.connectionCode);
        } catch (Throwable th) {
            return null;
        }
    }

    // Falls back to the app details screen when the requested settings screen cannot be opened.
    public final void openSystemSettings(String action) {
        // Any Throwable from starting the requested screen, for example when no activity handles
        // the action, leads to the fallback. A failure inside the fallback itself propagates to
        // the caller.
        try {
            Intent intent = new Intent(action);
            startActivity(intent);
        } catch (Throwable th) {
            Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The "package:" URI names this app, so the details screen opens for it rather than
            // showing a generic list.
            intent2.setData(Uri.parse("package:" + this.requireContext().getPackageName()));
            startActivity(intent2);
        }
    }

    /**
     * Only prepares state: an empty region map and list, and a lazily resolved TunnelViewModel.
     * Its store and extras producers are two DualSupplier instances that differ only in their
     * second argument. No view work happens here, because no view exists yet.
     */
    public SettingsFragment() {
        ActivityViewModelFactory factoryProducer = new ActivityViewModelFactory(this, 0);
        ClassReference viewModelClass = ReflectionFactoryHolder.createKotlinClass(TunnelViewModel.class);
        DualSupplier storeProducer = new DualSupplier(this, 0);
        DualSupplier extrasProducer = new DualSupplier(this, 1);
        this.regionCodesById = new LinkedHashMap();
        this.regions = EmptyList.INSTANCE;
        this.viewModel = new LazyViewModel(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Fails fast with NullPointerException when no inflater is passed.
        layoutInflater.getClass();
        // Inflates without attaching to the parent (false), since the fragment machinery attaches
        // the returned view itself.
        View root = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        // missingId always holds the ID of the view currently being looked up, so the failure below names
        // the first missing view.
        int missingId = R.id.btnAccountDeletion;
        // Each lookup is nested inside the previous one's null check, so the first null stops the
        // search and falls through to the failure after the chain.
        MaterialButton btnAccountDeletion = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnAccountDeletion);
        if (btnAccountDeletion != null) {
            missingId = R.id.btnAddDomain;
            MaterialButton btnAddDomain = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnAddDomain);
            if (btnAddDomain != null) {
                missingId = R.id.btnBatterySettings;
                MaterialButton btnBatterySettings = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnBatterySettings);
                if (btnBatterySettings != null) {
                    missingId = R.id.btnCountryAuto;
                    MaterialButton btnCountryAuto = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnCountryAuto);
                    if (btnCountryAuto != null) {
                        missingId = R.id.btnCountryNonRu;
                        MaterialButton btnCountryNonRu = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnCountryNonRu);
                        if (btnCountryNonRu != null) {
                            missingId = R.id.btnCountryRu;
                            MaterialButton btnCountryRu = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnCountryRu);
                            if (btnCountryRu != null) {
                                missingId = R.id.btnPrivacyPolicy;
                                MaterialButton btnPrivacyPolicy = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnPrivacyPolicy);
                                if (btnPrivacyPolicy != null) {
                                    missingId = R.id.btnRefreshIp;
                                    MaterialButton btnRefreshIp = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnRefreshIp);
                                    if (btnRefreshIp != null) {
                                        missingId = R.id.btnResetWhitelist;
                                        MaterialButton btnResetWhitelist = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnResetWhitelist);
                                        if (btnResetWhitelist != null) {
                                            missingId = R.id.btnTerms;
                                            MaterialButton btnTerms = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnTerms);
                                            if (btnTerms != null) {
                                                missingId = R.id.btnVpnSettings;
                                                MaterialButton btnVpnSettings = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnVpnSettings);
                                                if (btnVpnSettings != null) {
                                                    missingId = R.id.regionRoutingCard;
                                                    MaterialCardView regionRoutingCard = (MaterialCardView) ViewFinder.findChildViewById(root, R.id.regionRoutingCard);
                                                    if (regionRoutingCard != null) {
                                                        missingId = R.id.regionToggleGroup;
                                                        MaterialButtonToggleGroup regionToggleGroup = (MaterialButtonToggleGroup) ViewFinder.findChildViewById(root, R.id.regionToggleGroup);
                                                        if (regionToggleGroup != null) {
                                                            missingId = R.id.regionToggleScroll;
                                                            HorizontalScrollView regionToggleScroll = (HorizontalScrollView) ViewFinder.findChildViewById(root, R.id.regionToggleScroll);
                                                            if (regionToggleScroll != null) {
                                                                missingId = R.id.settingsAppVersion;
                                                                TextView settingsAppVersion = (TextView) ViewFinder.findChildViewById(root, R.id.settingsAppVersion);
                                                                if (settingsAppVersion != null) {
                                                                    missingId = R.id.settingsDetectedCountry;
                                                                    TextView settingsDetectedCountry = (TextView) ViewFinder.findChildViewById(root, R.id.settingsDetectedCountry);
                                                                    if (settingsDetectedCountry != null) {
                                                                        missingId = R.id.settingsEffectiveMode;
                                                                        TextView settingsEffectiveMode = (TextView) ViewFinder.findChildViewById(root, R.id.settingsEffectiveMode);
                                                                        if (settingsEffectiveMode != null) {
                                                                            missingId = R.id.settingsEntryValue;
                                                                            TextView settingsEntryValue = (TextView) ViewFinder.findChildViewById(root, R.id.settingsEntryValue);
                                                                            if (settingsEntryValue != null) {
                                                                                missingId = R.id.settingsExitValue;
                                                                                TextView settingsExitValue = (TextView) ViewFinder.findChildViewById(root, R.id.settingsExitValue);
                                                                                if (settingsExitValue != null) {
                                                                                    missingId = R.id.settingsProfileValue;
                                                                                    TextView settingsProfileValue = (TextView) ViewFinder.findChildViewById(root, R.id.settingsProfileValue);
                                                                                    if (settingsProfileValue != null) {
                                                                                        missingId = R.id.settingsRegionHint;
                                                                                        TextView settingsRegionHint = (TextView) ViewFinder.findChildViewById(root, R.id.settingsRegionHint);
                                                                                        if (settingsRegionHint != null) {
                                                                                            missingId = R.id.settingsStateValue;
                                                                                            TextView settingsStateValue = (TextView) ViewFinder.findChildViewById(root, R.id.settingsStateValue);
                                                                                            if (settingsStateValue != null) {
                                                                                                missingId = R.id.whitelistContainer;
                                                                                                LinearLayout whitelistContainer = (LinearLayout) ViewFinder.findChildViewById(root, R.id.whitelistContainer);
                                                                                                if (whitelistContainer != null) {
                                                                                                    missingId = R.id.whitelistTitle;
                                                                                                    TextView whitelistTitle = (TextView) ViewFinder.findChildViewById(root, R.id.whitelistTitle);
                                                                                                    if (whitelistTitle != null) {
                                                                                                        // The cast requires the layout's root element to be
                                                                                                        // a ScrollView; any other root throws
                                                                                                        // ClassCastException here.
                                                                                                        ScrollView scrollView = (ScrollView) root;
                                                                                                        this.viewBinding = new SettingsBinding(scrollView, btnAccountDeletion, btnAddDomain, btnBatterySettings, btnCountryAuto, btnCountryNonRu, btnCountryRu, btnPrivacyPolicy, btnRefreshIp, btnResetWhitelist, btnTerms, btnVpnSettings, regionRoutingCard, regionToggleGroup, regionToggleScroll, settingsAppVersion, settingsDetectedCountry, settingsEffectiveMode, settingsEntryValue, settingsExitValue, settingsProfileValue, settingsRegionHint, settingsStateValue, whitelistContainer, whitelistTitle);
                                                                                                        scrollView.getClass();
                                                                                                        return scrollView;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric missingId
        // into a readable resource name for the message, and null is returned if Errors.fail
        // returns.
        Errors.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onViewCreated(View view) {
        try {
            view.getClass();
            GeoRouting geoRouting = GeoRouting.INSTANCE;
            Context applicationContext = this.requireContext().getApplicationContext();
            applicationContext.getClass();
            geoRouting.initialize(applicationContext);
            // versionName may be null, for example when the manifest sets none; the label then
            // shows the format with an empty string.
            PackageInfo packageInfo = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0);
            String str = packageInfo.versionName;
            if (str == null) {
                str = "";
            }
            SettingsBinding settingsBinding = this.viewBinding;
            settingsBinding.getClass();
            settingsBinding.settingsAppVersion.setText(this.getResources().getString(R.string.about_version, new Object[]{str}));
            ProxyConfig proxyConfigReadSavedConnection = this.readSavedConnection();
            // Only connections with a route pool offer regions. The cached mobile config is looked
            // up by the connection's profile id.
            if (proxyConfigReadSavedConnection != null && proxyConfigReadSavedConnection.routePool != null) {
                List list = MobileConfigParser.DEFAULT_CONFIG_URLS;
                Context applicationContext3 = this.requireContext().getApplicationContext();
                applicationContext3.getClass();
                JSONObject jSONObjectLoad = MobileConfigCache.load(applicationContext3, proxyConfigReadSavedConnection.profileId);
                List cachedRegions = EmptyList.INSTANCE;
                if (jSONObjectLoad != null) {
                    Object objParseCandidates;
                    // A parse failure is captured in an ErrorWrapper instead of being thrown,
                    // giving a result-like value from which exceptionOrNull extracts the
                    // Throwable.
                    try {
                        objParseCandidates = MobileConfigParser.parseCandidates(applicationContext3, proxyConfigReadSavedConnection, jSONObjectLoad, "cache-regions-initial");
                    } catch (Throwable th) {
                        objParseCandidates = new ErrorWrapper(th);
                    }
                    Throwable failure = ResultUnwrapper.exceptionOrNull(objParseCandidates);
                    if (failure != null) {
                        // When the exception has no message, its simple class name is logged
                        // instead; a bare NullPointerException, for example, logs "...
                        // source=cache-initial NullPointerException".
                        String message = failure.getMessage();
                        DiagnosticLog.log("WARN",
                                "mobile_region_config_parse_failed source=cache-initial "
                                        .concat(message == null ? failure.getClass().getSimpleName() : message));
                    }
                    // Only a successful parse replaces the empty default, so a cache that fails to
                    // parse leaves regions empty, just as a missing cache does.
                    if (!(objParseCandidates instanceof ErrorWrapper)) {
                        cachedRegions = (List) objParseCandidates;
                    }
                }
                this.regions = cachedRegions;
            }
            // Because regionsRequested outlives the view, a recreated view does not schedule a
            // second update. The connection is read again here rather than reused from above.
            if (!this.regionsRequested) {
                ProxyConfig proxyConfigReadSavedConnection2 = this.readSavedConnection();
                if (proxyConfigReadSavedConnection2 != null && proxyConfigReadSavedConnection2.routePool != null) {
                    Context applicationContext5 = this.requireContext().getApplicationContext();
                    // The flag is set before scheduling and before refreshRegionList runs below.
                    // With no cached regions, the first render therefore shows the loading hint
                    // and hides the button row instead of offering the route pool fallback.
                    this.regionsRequested = true;
                    DelayedTasks.schedule(new GeoUpdateTask(applicationContext5, proxyConfigReadSavedConnection2, this), 31);
                }
            }
            StateLiveData stateFlowView = ((TunnelViewModel) this.viewModel.getValue()).stateFlowView;
            final int i = 5;
            // The observer is tied to the view's lifecycle owner, not the fragment's.
            stateFlowView.observe(this.getViewLifecycleOwner(), new ObserverAdapter(new ConnectionStateBinder(i, this), 1));
            // The three refreshes run after the state observer is registered and before any button
            // listener exists, so the initial render cannot be triggered by a click.
            refreshRegionList();
            updateModeLabels();
            refreshWhitelist();
            SettingsBinding settingsBinding2 = this.viewBinding;
            settingsBinding2.getClass();
            final int i2 = 4;
            // All eleven static buttons share SettingsClickListener, each with its own integer;
            // the values 0 to 10 are each used exactly once.
            settingsBinding2.btnCountryAuto.setOnClickListener(new SettingsClickListener(this, i2));
            SettingsBinding settingsBinding3 = this.viewBinding;
            settingsBinding3.getClass();
            settingsBinding3.btnCountryRu.setOnClickListener(new SettingsClickListener(this, i));
            final int i3 = 6;
            SettingsBinding settingsBinding4 = this.viewBinding;
            settingsBinding4.getClass();
            settingsBinding4.btnCountryNonRu.setOnClickListener(new SettingsClickListener(this, i3));
            final int i4 = 7;
            SettingsBinding settingsBinding5 = this.viewBinding;
            settingsBinding5.getClass();
            settingsBinding5.btnRefreshIp.setOnClickListener(new SettingsClickListener(this, i4));
            final int i5 = 8;
            SettingsBinding settingsBinding6 = this.viewBinding;
            settingsBinding6.getClass();
            settingsBinding6.btnAddDomain.setOnClickListener(new SettingsClickListener(this, i5));
            final int i6 = 9;
            SettingsBinding settingsBinding7 = this.viewBinding;
            settingsBinding7.getClass();
            settingsBinding7.btnResetWhitelist.setOnClickListener(new SettingsClickListener(this, i6));
            final int i7 = 10;
            SettingsBinding settingsBinding8 = this.viewBinding;
            settingsBinding8.getClass();
            settingsBinding8.btnBatterySettings.setOnClickListener(new SettingsClickListener(this, i7));
            final int i8 = 0;
            SettingsBinding settingsBinding9 = this.viewBinding;
            settingsBinding9.getClass();
            settingsBinding9.btnVpnSettings.setOnClickListener(new SettingsClickListener(this, i8));
            final int i9 = 1;
            SettingsBinding settingsBinding10 = this.viewBinding;
            settingsBinding10.getClass();
            settingsBinding10.btnPrivacyPolicy.setOnClickListener(new SettingsClickListener(this, i9));
            final int i10 = 2;
            SettingsBinding settingsBinding11 = this.viewBinding;
            settingsBinding11.getClass();
            settingsBinding11.btnTerms.setOnClickListener(new SettingsClickListener(this, i10));
            final int i11 = 3;
            SettingsBinding settingsBinding12 = this.viewBinding;
            settingsBinding12.getClass();
            settingsBinding12.btnAccountDeletion.setOnClickListener(new SettingsClickListener(this, i11));
        } catch (Throwable th) {
            // Lets checked exceptions such as PackageManager.NameNotFoundException from
            // getPackageInfo escape without being wrapped, although the method declares none.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.destroyed = true;
        this.viewBinding = null;
    }

    /**
     * Rebuilds the region card from the saved connection and the current region list. Without a
     * route pool, the card is hidden. While regions is empty but an update was requested, only a
     * loading hint is shown. Otherwise a fresh row of buttons is built, headed by an Auto button,
     * and the button for the saved region is checked.
     */
    public final void refreshRegionList() {
        ProxyConfig proxyConfigReadSavedConnection = this.readSavedConnection();
        Number numValueOf = null;
        RoutePoolConfig routePoolConfig = proxyConfigReadSavedConnection != null ? proxyConfigReadSavedConnection.routePool : null;
        if (proxyConfigReadSavedConnection == null || routePoolConfig == null) {
            SettingsBinding settingsBinding = this.viewBinding;
            settingsBinding.getClass();
            settingsBinding.regionRoutingCard.setVisibility(View.GONE);
            return;
        }
        String str = routePoolConfig.defaultRegionId;
        SettingsBinding settingsBinding2 = this.viewBinding;
        settingsBinding2.getClass();
        settingsBinding2.regionRoutingCard.setVisibility(View.VISIBLE);
        // For example, with no cached regions and the update already scheduled, the hint reads
        // that countries are loading and the button row is hidden until a later call.
        if (this.regions.isEmpty() && this.regionsRequested) {
            SettingsBinding settingsBinding3 = this.viewBinding;
            settingsBinding3.getClass();
            settingsBinding3.settingsRegionHint.setText("Загрузка доступных стран…");
            SettingsBinding settingsBinding4 = this.viewBinding;
            settingsBinding4.getClass();
            settingsBinding4.regionToggleScroll.setVisibility(View.GONE);
            return;
        }
        SettingsBinding settingsBinding5 = this.viewBinding;
        settingsBinding5.getClass();
        settingsBinding5.regionToggleScroll.setVisibility(View.VISIBLE);
        List list = this.regions;
        // An empty loaded list is treated as absent, so the fallback below kicks in.
        if (!(!list.isEmpty())) {
            list = null;
        }
        // Without loaded regions, fall back to the regions of the saved route pool.
        if (list == null) {
            List<RoutePoolRegion> list2 = routePoolConfig.regions;
            // The list is presized to the route pool's region count, when that can be determined.
            list = new ArrayList(IterableSizes.collectionSizeOrDefault(list2));
            for (RoutePoolRegion regionEntry : list2) {
                list.add(new RegionOption(regionEntry.id, regionEntry.name));
            }
        }
        Regex sink = VpnRegions.REGION_PATTERN;
        // The saved region is either the literal "auto" or a region code; both branches below
        // compare it against option codes.
        String strLoadRegion = VpnRegions.loadRegion(this.requireContext(), proxyConfigReadSavedConnection);
        RegionOption regionOption;
        // In auto mode, the hint names the route pool's default region; if that code is not among
        // the options, the first option is used instead.
        if (strLoadRegion.equals("auto")) {
            Iterator it = list.iterator();
            Object found = null;
            while (it.hasNext()) {
                Object next = it.next();
                if (Equality.areEqual(((RegionOption) next).code, str)) {
                    found = next;
                    break;
                }
            }
            regionOption = (RegionOption) found;
            if (regionOption == null) {
                regionOption = (RegionOption) ListOps.first(list);
            }
        } else {
            // In explicit mode, regionOption stays null when the saved code is not in the list,
            // and the hint then shows the raw code.
            Iterator it2 = list.iterator();
            Object found2 = null;
            while (it2.hasNext()) {
                Object next2 = it2.next();
                if (Equality.areEqual(((RegionOption) next2).code, strLoadRegion)) {
                    found2 = next2;
                    break;
                }
            }
            regionOption = (RegionOption) found2;
        }
        SettingsBinding settingsBinding6 = this.viewBinding;
        settingsBinding6.getClass();
        // Auto mode produces "first <label>, otherwise another country"; explicit mode produces
        // "Selected country: <label>.". In both, a raw code replaces the label when no option
        // matched.
        settingsBinding6.settingsRegionHint.setText(strLoadRegion.equals("auto") ? Errors2.format("Авто: сначала ", regionOption != null ? regionOption.label : str, ", при недоступности — другая страна.") : Errors2.format("Выбрана страна: ", regionOption != null ? regionOption.label : strLoadRegion, "."));
        this.updatingRegions = true;
        SettingsBinding settingsBinding7 = this.viewBinding;
        settingsBinding7.getClass();
        // The views and the ID map are cleared together and refilled together, so each button ID
        // in the map belongs to a button that is currently shown.
        settingsBinding7.regionToggleGroup.removeAllViews();
        LinkedHashMap linkedHashMap = this.regionCodesById;
        linkedHashMap.clear();
        // The Auto button is always added first, so the map always has an "auto" entry and the
        // fallback below always finds a button to check.
        addRegionButton("Авто", "auto", proxyConfigReadSavedConnection);
        for (RegionOption option : (List<RegionOption>) list) {
            addRegionButton(option.label, option.code, proxyConfigReadSavedConnection);
        }
        // Picks the first button whose code equals the saved region, or else the Auto button. For
        // example, a saved code "xx" missing from the list checks Auto, while the hint still reads
        // "Selected country: xx.".
        Iterator it4 = linkedHashMap.entrySet().iterator();
        Object selectedMatch = null;
        while (it4.hasNext()) {
            Object next3 = it4.next();
            if (Equality.areEqual(((Map.Entry) next3).getValue(), strLoadRegion)) {
                selectedMatch = next3;
                break;
            }
        }
        Map.Entry entry = (Map.Entry) selectedMatch;
        if (entry == null) {
            Iterator it5 = linkedHashMap.entrySet().iterator();
            Object autoMatch = null;
            while (it5.hasNext()) {
                Object next4 = it5.next();
                if (Equality.areEqual(((Map.Entry) next4).getValue(), "auto")) {
                    autoMatch = next4;
                    break;
                }
            }
            Map.Entry entry2 = (Map.Entry) autoMatch;
            if (entry2 != null) {
                numValueOf = (Integer) entry2.getKey();
            }
        } else {
            numValueOf = ((Number) entry.getKey()).intValue();
        }
        if (numValueOf != null) {
            int iIntValue = numValueOf.intValue();
            SettingsBinding settingsBinding8 = this.viewBinding;
            settingsBinding8.getClass();
            // The button is checked immediately. The deferred action gets the binding and the
            // checked ID, and runs later through the scroll view's message queue.
            settingsBinding8.regionToggleGroup.check(iIntValue);
            SettingsBinding settingsBinding9 = this.viewBinding;
            // Here a null binding is tolerated instead of raising NullPointerException.
            if (settingsBinding9 != null) {
                settingsBinding9.regionToggleScroll.post(new DeferredAction(this, settingsBinding9, iIntValue, 7));
            }
        }
        this.updatingRegions = false;
    }

    /**
     * Shows the whitelist that matches GeoRouting's current mode, RU or non-RU, rebuilding the
     * container from scratch on each call. An empty list gets a single placeholder line. Otherwise
     * each domain gets a row with its text and a "×" whose listener receives that domain and this
     * fragment.
     */
    public final void refreshWhitelist() {
        GeoRouting geoRouting = GeoRouting.INSTANCE;
        List<String> list = GeoRouting.whitelistRu;
        if (!GeoRouting.isRuMode()) {
            list = GeoRouting.whitelistNonRu;
        }
        SettingsBinding settingsBinding = this.viewBinding;
        settingsBinding.getClass();
        settingsBinding.whitelistContainer.removeAllViews();
        SettingsBinding settingsBinding2 = this.viewBinding;
        settingsBinding2.getClass();
        settingsBinding2.whitelistTitle.setText(GeoRouting.isRuMode() ? "Белый список (РФ)" : "Белый список (не РФ)");
        if (list.isEmpty()) {
            TextView textView = new TextView(this.requireContext());
            textView.setText("Список пуст");
            textView.setTextColor(-7829368);
            textView.setTextSize(13.0f);
            SettingsBinding settingsBinding3 = this.viewBinding;
            settingsBinding3.getClass();
            settingsBinding3.whitelistContainer.addView(textView);
            return;
        }
        // Iterates over a copy made by ListOps.mutableCopy rather than over the shared static list
        // itself.
        for (String str : (List<String>) ListOps.mutableCopy(list)) {
            LinearLayout linearLayout = new LinearLayout(this.requireContext());
            // 0 is LinearLayout.HORIZONTAL, which puts the text and the remove mark side by side.
            linearLayout.setOrientation(0);
            linearLayout.setPadding(0, 4, 0, 4);
            TextView textView2 = new TextView(this.requireContext());
            textView2.setText(str);
            textView2.setTextSize(13.0f);
            textView2.setTextColor(-2039584);
            // Width 0 with weight 1 and height WRAP_CONTENT (-2): the domain text fills the
            // remaining width, pushing the "×" to the row's end.
            textView2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            TextView textView3 = new TextView(this.requireContext());
            textView3.setText("×");
            textView3.setTextSize(16.0f);
            textView3.setTextColor(-43691);
            textView3.setPadding(16, 0, 8, 0);
            textView3.setOnClickListener(new WhitelistRemoveClickListener(str, this));
            linearLayout.addView(textView2);
            linearLayout.addView(textView3);
            SettingsBinding settingsBinding4 = this.viewBinding;
            settingsBinding4.getClass();
            settingsBinding4.whitelistContainer.addView(linearLayout);
        }
    }

    /**
     * Shows the detected country, or a placeholder meaning unknown when GeoRouting.userCountry is
     * null, and the effective mode, Russia or not Russia. The button matching
     * GeoRouting.countryMode gets full opacity and the others 0.5, so with a null or unlisted mode
     * all three are dimmed.
     */
    public final void updateModeLabels() {
        GeoRouting geoRouting = GeoRouting.INSTANCE;
        String str = GeoRouting.userCountry;
        if (str == null) {
            str = "неизвестно";
        }
        SettingsBinding settingsBinding = this.viewBinding;
        settingsBinding.getClass();
        settingsBinding.settingsDetectedCountry.setText("Автоопределено: ".concat(str));
        String str2 = GeoRouting.isRuMode() ? "Россия" : "Не Россия";
        SettingsBinding settingsBinding2 = this.viewBinding;
        settingsBinding2.getClass();
        settingsBinding2.settingsEffectiveMode.setText("Текущий режим: ".concat(str2));
        CountryMode countryMode = GeoRouting.countryMode;
        SettingsBinding settingsBinding3 = this.viewBinding;
        settingsBinding3.getClass();
        settingsBinding3.btnCountryAuto.setAlpha(countryMode == CountryMode.AUTO ? 1.0f : 0.5f);
        SettingsBinding settingsBinding4 = this.viewBinding;
        settingsBinding4.getClass();
        settingsBinding4.btnCountryRu.setAlpha(countryMode == CountryMode.RU ? 1.0f : 0.5f);
        SettingsBinding settingsBinding5 = this.viewBinding;
        settingsBinding5.getClass();
        settingsBinding5.btnCountryNonRu.setAlpha(countryMode == CountryMode.NON_RU ? 1.0f : 0.5f);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is thrown as it
        // is. The declared return type lets callers write "throw rethrowUnchecked(th)", which
        // satisfies the compiler's flow analysis.
        throw (T) thrown;
    }
}
