/*
 * Narrows the fragment view callbacks for subclasses: the final framework overrides drop the
 * saved-state bundle and forward to a two-argument and a one-argument hook, which subclasses
 * override instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.savedstate.SavedStateRegistryController;

/** Base of the app's fragments: view creation without the saved-state argument. */
public abstract class BaseFragment extends Fragment {
    public boolean destroyed;
    public final SavedStateRegistryController savedStateHolder = SavedStateRegistryController.create(this);
    public Bundle restoredState;

    /**
     * Final and never calls super, so a layout id passed to the Fragment constructor is not
     * inflated here; only the hook decides the view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * Returns no view by default, so a subclass that does not override this has no UI.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
    }
}
