/*
 * Supplies the default view-model factory of whatever activity holds the fragment when invoke
 * runs.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** The default view-model factory of the fragment's activity. */
public final class ActivityViewModelFactory implements Producer {
    public final Fragment fragment;
    public final int kind;

    public ActivityViewModelFactory(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // invoke must run only while it is attached.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
