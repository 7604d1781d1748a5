/*
 * One callback object serves seven jobs chosen by index: rendering a collection element, binding
 * tunnel state to the profile screen, formatting one JSON key-value entry, matching a region
 * against an expected id, picking a scanned connection code, and binding tunnel state to the
 * settings screen or the home screen. The index and the captured handler are fixed at
 * construction. On each call invoke casts both the handler and the value to the types that index
 * expects, so a mismatched pairing fails with ClassCastException. The view-binding branches return
 * the shared success marker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import cloud.allalia.android.R;

import com.google.android.material.button.MaterialButton;
import com.allalia.mobile.app.QrScannerActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Callback shared by several call sites; {@code index} selects the behaviour and
 * {@code handler} is the captured receiver (collection, fragment, JSON object, filter
 * value or scanner activity).
 */
public final class ConnectionStateBinder implements FailureCallback {
    /**
     * Selects the branch in invoke: 0 to 5 each pick a case, and any other value takes the
     * home-screen branch.
     */
    public final int index;
    /**
     * Receiver for the chosen branch; the type it must have depends on index, and it is cast
     * without a check on each call.
     */
    public final Object handler;

    public ConnectionStateBinder(int index, Object handler) {
        this.index = index;
        this.handler = handler;
    }

    @Override
    public Object invoke(Object value) {
        // Any throwable from the branches, including cast failures, leaves through rethrow
        // unchanged rather than wrapped.
        try {
            int i = this.index;
            UiStatus connected = UiStatus.Connected;
            UiStatus importRequired = UiStatus.ImportRequired;
            String dash = "-";
            Success unit = Success.INSTANCE;
            Object captured = this.handler;
            switch (i) {
                case 0:
                    // Prints a placeholder when the element is the collection itself, so rendering
                    // a collection that contains itself does not recurse without end; other
                    // elements go through String.valueOf, so null prints as null.
                    return value == (Collection) captured ? "(this Collection)" : String.valueOf(value);
                case 1: {
                    // The key card is shown and the button offers key replacement for every status
                    // except import-required, where the card is hidden and the button offers
                    // profile import.
                    int keyVisible = 1;
                    ProfileFragment profileFragment = (ProfileFragment) captured;
                    TunnelUiState connectionState = (TunnelUiState) value;
                    UiStatus status = connectionState.status;
                    String accessKey = connectionState.accessKey;
                    if (status == importRequired) {
                        keyVisible = 0;
                    }
                    ProfileBinding binding = profileFragment.binding;
                    binding.keyCard.setVisibility(keyVisible != 0 ? View.VISIBLE : View.GONE);
                    binding = profileFragment.binding;
                    binding.importButton
                            .setText(keyVisible != 0 ? R.string.replace_key : R.string.import_profile);
                    binding = profileFragment.binding;
                    TextView typeText = binding.typeText;
                    String typeLabel = LabelFormatter.format(connectionState.type);
                    // A blank type label or a blank description shows a dash instead of empty
                    // text.
                    typeText.setText(StringUtils.isBlank(typeLabel) ? "-" : typeLabel);
                    binding = profileFragment.binding;
                    TextView descriptionText = binding.descriptionText;
                    String description = connectionState.description;
                    descriptionText.setText(!StringUtils.isBlank(description) ? description : dash);
                    binding = profileFragment.binding;
                    binding.messageText.setText(connectionState.detail);
                    // A blank access key from the state leaves the input field untouched.
                    if (!StringUtils.isBlank(accessKey)) {
                        binding = profileFragment.binding;
                        Editable text = binding.keyInput.getText();
                        // Only prefill the key field when the user has not typed anything yet.
                        if (text == null || StringUtils.isBlank(text)) {
                            binding = profileFragment.binding;
                            binding.keyInput.setText(accessKey);
                        }
                    }
                    return unit;
                }
                case 2: {
                    JSONObject object = (JSONObject) captured;
                    String key = (String) value;
                    // Builds one canonical JSON entry: the quoted key, a colon, then the canonical
                    // form of that key's value; JSONObject.get throws JSONException for a missing
                    // key, and rethrow passes it on.
                    return MobileConfigVerifier.quote(key) + ":" + MobileConfigVerifier.canonicalJson(object.get(key));
                }
                case 3: {
                    String expected = (String) captured;
                    RoutePoolRegion item = (RoutePoolRegion) value;
                    // A null expected id matches every region; otherwise only a region whose id
                    // equals it passes.
                    return expected == null || item.id.equals(expected);
                }
                case 4: {
                    QrScannerActivity qrScannerActivity = (QrScannerActivity) captured;

                    List<String> list = (List) value;

                    String candidate = null;
                    int defaultIndex = QrScannerActivity.defaultIndex;

                    // The scanned list goes through two selector steps and a filter sequence, and
                    // the loop below walks the result.
                    IterableAdapter iterableAdapter = new IterableAdapter(0, list);

                    SelectorFunction firstStep = new SelectorFunction(5);
                    IteratorSpec iteratorSpec = new IteratorSpec(iterableAdapter, firstStep, 3);

                    SelectorFunction secondStep = new SelectorFunction(7);
                    FilterSequence filtered = new FilterSequence(iteratorSpec, false, secondStep);

                    Set modes = ConnectionCodeParser.CAMOUFLAGE_MODES;
                    Iterator it = filtered.iterator();

                    // First scanned value that is a valid connection code wins.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else {
                            String code = (String) it.next();
                            if (ConnectionCodeParser.isAllaliaCode(code)) {
                                candidate = code;
                                break;
                            }
                        }
                    }

                    // With no valid code found, the activity stays open for further scans.
                    if (candidate != null) {
                        // compareAndSet lets only the first successful callback set the result and
                        // finish, even if several scans deliver codes before the activity closes.
                        if (qrScannerActivity.scanCompleted.compareAndSet(false, true)) {
                            // The code is stored under both the standard text extra and the
                            // SCAN_RESULT key, so a reader of either one gets it.
                            Intent result = new Intent()
                                    .putExtra(Intent.EXTRA_TEXT, candidate)
                                    .putExtra("SCAN_RESULT", candidate);

                            qrScannerActivity.setResult(Activity.RESULT_OK, result);
                            qrScannerActivity.finish();
                        }
                    }

                    return unit;
                }
                case 5: {
                    SettingsFragment settingsFragment = (SettingsFragment) captured;
                    TunnelUiState connectionState = (TunnelUiState) value;
                    UiStatus status = connectionState.status;
                    String location = connectionState.location;

                    // Server, location and route are filled only while the status is the connected
                    // one; otherwise they are cleared.
                    boolean isConnected = false;

                    if (status == connected) {
                        isConnected = true;
                    }

                    SettingsBinding settingsBinding = settingsFragment.viewBinding;
                    TextView textView1 = settingsBinding.statusText;
                    String statusLabel;
                    // The label is chosen by ordinal: ordinal 0 reads as no profile, ordinal 6 as
                    // access revoked, and any ordinal not listed falls back to the enum constant's
                    // name.
                    switch (status.ordinal()) {
                        case 0:
                            statusLabel = "Нет профиля";
                            break;
                        case 1:
                            statusLabel = "";
                            break;
                        case 4:
                            statusLabel = "";
                            break;
                        case 6:
                            statusLabel = "Доступ отозван";
                            break;
                        case 7:
                            statusLabel = "";
                            break;
                        default:
                            statusLabel = status.name();
                    }
                    textView1.setText(statusLabel);
                    settingsBinding = settingsFragment.viewBinding;
                    TextView serverText = settingsBinding.serverText;
                    String serverName;
                    // Because the or short-circuits, the assignment inside the condition runs only
                    // when connected; a blank server name also ends up as empty text.
                    if (!isConnected || StringUtils.isBlank(serverName = connectionState.serverName)) {
                        serverName = "";
                    }

                    serverText.setText(serverName);
                    settingsBinding = settingsFragment.viewBinding;
                    TextView locationText = settingsBinding.locationText;
                    locationText.setText(isConnected && !StringUtils.isBlank(location) ? location : "");
                    settingsBinding = settingsFragment.viewBinding;
                    TextView routeText = settingsBinding.routeText;
                    // The route line puts a fixed origin label and arrow before the location,
                    // using the same connected and non-blank test as the location line.
                    routeText.setText(isConnected && !StringUtils.isBlank(location) ? "Россия → ".concat(location) : "");

                    // The region list is refreshed on every state update, after the text fields
                    // are set.
                    settingsFragment.refreshRegionList();
                    return unit;
                }
                default: {
                    HomeFragment owner = (HomeFragment) captured;

                    TunnelUiState connectionState = (TunnelUiState) value;

                    ConnectionBinding binding = owner.binding;
                    // The connect button is read from the binding once, before the switch, and
                    // reused in every case.
                    MaterialButton connectButton = binding.connectButton;
                    UiStatus state = connectionState.status;
                    String killSwitchInfoText = connectionState.notice;
                    String externalIpFromServer = connectionState.externalIp;
                    String userIpText = connectionState.detail;

                    // Each ordinal sets the status text, the detail text, the button label and its
                    // enabled state, clears the hint and sets panel visibility; ordinal 1 and any
                    // ordinal not listed take the default disconnected layout with an empty detail
                    // line.
                    switch (state.ordinal()) {
                        case 0:
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_disconnected));
                            binding = owner.binding;
                            binding.detailText.setText(owner.getString(R.string.no_profile_hint));
                            connectButton.setText(owner.getString(R.string.connect));
                            connectButton.setEnabled(true);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.GONE);
                            binding = owner.binding;
                            binding.ipPanel.setVisibility(View.GONE);
                            break;
                        // Ordinals 2, 3 and 5 share the connecting layout, where the button
                        // cancels and the detail line shows the state's detail text.
                        case 2:
                        case 3:
                        case 5:
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_connecting));
                            binding = owner.binding;
                            binding.detailText.setText(userIpText);
                            connectButton.setText(owner.getString(R.string.cancel));
                            connectButton.setEnabled(true);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.GONE);
                            binding = owner.binding;
                            binding.ipPanel.setVisibility(View.GONE);
                            break;
                        // Connected layout: the detail line falls back to the formatted type when
                        // the detail text is blank, and the info panel is shown.
                        case 4: {
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_connected));
                            binding = owner.binding;
                            binding.detailText.setText(StringUtils.isBlank(userIpText)
                                    ? LabelFormatter.format(connectionState.type) : userIpText);
                            connectButton.setText(owner.getString(R.string.disconnect));
                            connectButton.setEnabled(true);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.VISIBLE);
                            binding = owner.binding;
                            // 0 and 8 are View.VISIBLE and View.GONE, so the IP panel appears only
                            // for a non-blank external IP.
                            binding.ipPanel.setVisibility(
                                    externalIpFromServer != null && !StringUtils.isBlank(externalIpFromServer) ? 0 : 8);
                            binding = owner.binding;
                            TextView textView = binding.serverText;
                            String serverHost = connectionState.serverName;
                            textView.setText(StringUtils.isBlank(serverHost) ? "-" : serverHost);
                            binding = owner.binding;
                            TextView textView2 = binding.locationText;
                            String countryAddr = connectionState.location;
                            textView2.setText(!StringUtils.isBlank(countryAddr) ? countryAddr : dash);
                            binding = owner.binding;
                            binding.serverDot.setBackgroundResource(R.drawable.dot_ready);
                            binding = owner.binding;
                            binding.locationDot.setBackgroundResource(R.drawable.dot_ready);
                            binding = owner.binding;
                            TextView ipDisplayText = binding.ipText;
                            // Either IP that is still null shows as three dots in the formatted IP
                            // string.
                            String shownIp = externalIpFromServer == null ? "..." : externalIpFromServer;
                            String exitIp = connectionState.exitIp;
                            Object[] formatArgs = {shownIp, exitIp != null ? exitIp : "..."};
                            ipDisplayText.setText(owner.requireContext().getString(R.string.your_ip, formatArgs));
                            break;
                        }
                        case 6:
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_revoked));
                            binding = owner.binding;
                            binding.detailText.setText(connectionState.revokeMessage);
                            connectButton.setText(owner.getString(R.string.connect));
                            // The revoked layout disables the button so no connect can start, and
                            // the detail line shows the state's revoke message.
                            connectButton.setEnabled(false);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.GONE);
                            binding = owner.binding;
                            binding.ipPanel.setVisibility(View.GONE);
                            break;
                        case 7:
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_error));
                            binding = owner.binding;
                            binding.detailText.setText(userIpText);
                            // The error layout offers a retry and shows the detail text.
                            connectButton.setText(owner.getString(R.string.retry));
                            connectButton.setEnabled(true);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.GONE);
                            binding = owner.binding;
                            binding.ipPanel.setVisibility(View.GONE);
                            break;
                        default:
                            binding = owner.binding;
                            binding.statusText.setText(owner.getString(R.string.status_disconnected));
                            binding = owner.binding;
                            binding.detailText.setText("");
                            connectButton.setText(owner.getString(R.string.connect));
                            connectButton.setEnabled(true);
                            owner.setHint("");
                            binding = owner.binding;
                            binding.infoPanel.setVisibility(View.GONE);
                            binding = owner.binding;
                            binding.ipPanel.setVisibility(View.GONE);
                            break;
                    }

                    // The notice line is shown only for a non-blank notice outside the
                    // import-required state; otherwise it is emptied and hidden.
                    if (state != importRequired
                        && killSwitchInfoText != null
                        && !StringUtils.isBlank(killSwitchInfoText)) {
                        binding = owner.binding;
                        binding.noticeText.setText(killSwitchInfoText);
                        binding = owner.binding;
                        binding.noticeText.setVisibility(View.VISIBLE);
                        binding = owner.binding;
                        binding.noticeText.setTextColor(
                                Color.parseColor(!connectionState.alert && !connectionState.warning ? "" : ""));
                    } else {
                        binding = owner.binding;
                        binding.noticeText.setText("");
                        binding = owner.binding;
                        binding.noticeText.setVisibility(View.GONE);
                    }
                    binding = owner.binding;
                    // The message line is cleared in the connected and import-required states and
                    // shows the detail text otherwise.
                    binding.messageText.setText(state == connected || state == importRequired ? "" : userIpText);
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw is never reached; it only lets the compiler
            // treat the catch block as ending.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged, while the caller's
        // T is inferred as RuntimeException and needs no throws clause.
        throw (T) thrown;
    }
}
