/*
 * Shows the key-import screen. The view is inflated into a ProfileBinding, and the shared tunnel
 * view model's state is observed for the view's lifetime. Typed or scanned keys go to the model's
 * importProfile. Results come back only through the observed state, never as a return value of
 * submit.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.allalia.mobile.app.QrScannerActivity;

import cloud.allalia.android.R;

/** The import tab: a key typed, pasted or scanned as a QR code. */
public final class ProfileFragment extends BaseFragment {
    public ProfileBinding binding;
    /**
     * Created lazily on the first getValue, so onViewCreated and submit work on the same instance.
     */
    public final LazyViewModel viewModel = new LazyViewModel(ReflectionFactoryHolder.createKotlinClass(TunnelViewModel.class), new DualSupplier(this, 0), new ActivityViewModelFactory(this, 0), new DualSupplier(this, 1));
    /**
     * Registered while the fragment is being constructed, as activity-result launchers must be
     * registered before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> scanner = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new QrScanController(0, this)::onActivityResult);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        this.binding = new ProfileBinding(root);
        return root;
    }

    @Override
    public void onViewCreated(View view) {
        TunnelViewModel model = (TunnelViewModel) this.viewModel.getValue();
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // observer does not touch a binding whose view is gone.
        model.stateFlowView.observe(getViewLifecycleOwner(), new ObserverAdapter(new ConnectionStateBinder(1, this), 1));
        // String.valueOf turns a null Editable into the text null rather than throwing.
        this.binding.importButton.setOnClickListener(v -> submit(String.valueOf(this.binding.keyInput.getText())));
        this.binding.scanButton.setOnClickListener(v -> this.scanner.launch(new Intent(requireContext(), QrScannerActivity.class)));
    }

    /** Imports the key; the outcome shows through the state. */
    public final void submit(String key) {
        ((TunnelViewModel) this.viewModel.getValue()).importProfile(key);
    }
}
