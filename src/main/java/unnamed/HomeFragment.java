/*
 * Home tab: inflates the layout, keeps a ConnectionBinding, observes the tunnel state and sends
 * connect-button taps to onConnectClicked. A tap on a tunnel that is running or starting sends a
 * stop intent to the VPN service. Any other tap calls model.connect() and then checks the profile
 * and status. It then checks for stored disclosure consent, showing the dialog if there is none,
 * and calls VpnService.prepare. That call either starts the tunnel at once or launches the system
 * permission screen through vpnPermission. The binding is set in onCreateView, so onViewCreated
 * and setHint must run after it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.allalia.mobile.app.AllaLiaVpnService;

import cloud.allalia.android.R;

/** The home tab: connection status and the connect button. */
public final class HomeFragment extends BaseFragment {
    public ConnectionBinding binding;
    /**
     * The TunnelViewModel is resolved on the first getValue, so onViewCreated and every click
     * share the same instance.
     */
    public final LazyViewModel viewModel = new LazyViewModel(ReflectionFactoryHolder.createKotlinClass(TunnelViewModel.class), new DualSupplier(this, 0), new ActivityViewModelFactory(this, 0), new DualSupplier(this, 1));
    /**
     * Registered while the fragment is constructed, because the result API requires registration
     * before the fragment starts. Any result other than RESULT_OK, such as the user denying
     * permission, leaves the tunnel stopped.
     */
    public final ActivityResultLauncher<Intent> vpnPermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startVpn();
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept in a field because onViewCreated and setHint reach the views through it.
        this.binding = new ConnectionBinding(root);
        return root;
    }

    @Override
    public void onViewCreated(View view) {
        TunnelViewModel model = (TunnelViewModel) this.viewModel.getValue();
        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // if the fragment itself lives on.
        model.stateFlowView.observe(getViewLifecycleOwner(), new ObserverAdapter(new ConnectionStateBinder(6, this), 1));
        this.binding.connectButton.setOnClickListener(v -> onConnectClicked());
    }

    public final void setHint(String hint) {
        this.binding.hintText.setText(hint);
        // A blank hint uses GONE, so the hint takes no layout space instead of leaving an empty
        // gap.
        this.binding.hintText.setVisibility(StringUtils.isBlank(hint) ? View.GONE : View.VISIBLE);
    }

    /** Stops a running or starting tunnel; otherwise asks for consent and VPN permission, then starts it. */
    public final void onConnectClicked() {
        TunnelViewModel model = (TunnelViewModel) this.viewModel.getValue();
        // In these four states the button acts as a stop button; every other status falls through
        // to the connect path.
        switch (model.store.state.status) {
            case ConnectingEntry:
            case ConnectingExit:
            case Connected:
            case Reconnecting:
                // The stop request is sent with startService and the STOP action, and the extra
                // marks "home" as the source of the command.
                requireContext().startService(new Intent(requireContext(), AllaLiaVpnService.class)
                        .setAction("com.allalia.mobile.action.STOP_VPN")
                        .putExtra("com.allalia.mobile.extra.COMMAND_SOURCE", "home"));
                return;
            default:
                break;
        }
        // connect() runs first and the status is read again afterwards. With no profile, or with
        // ImportRequired or Revoked, the method returns without showing the disclosure or asking
        // for permission.
        model.connect();
        UiStatus status = model.store.state.status;
        if (model.store.profile == null || status == UiStatus.ImportRequired || status == UiStatus.Revoked) {
            return;
        }
        // The consent flag defaults to false, so the disclosure dialog shows until the user
        // accepts it once.
        SharedPreferences consent = requireContext().getSharedPreferences("allalia_vpn_disclosure", Context.MODE_PRIVATE);
        if (consent.getBoolean("accepted_v4", false)) {
            requestVpnPermission();
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.vpn_disclosure_title)
                .setMessage(R.string.vpn_disclosure_text)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    // commit writes the flag synchronously before permission is requested. Cancel
                    // stores nothing, so the dialog appears again on the next tap.
                    consent.edit().putBoolean("accepted_v4", true).commit();
                    requestVpnPermission();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public final void requestVpnPermission() {
        // prepare returns null when VPN permission is already granted, and the tunnel then starts
        // without any system screen.
        Intent prepare = VpnService.prepare(requireContext());
        if (prepare != null) {
            this.vpnPermission.launch(prepare);
        } else {
            startVpn();
        }
    }

    public final void startVpn() {
        // Both start paths pass "home" as the source of the start request.
        VpnLauncher.start(requireContext(), "home");
    }
}
