/*
 * Looks up the support fragment manager on the activity at every call instead of caching it.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

/** The fragment manager of an activity. */
public final class FragmentHostManager {
    public final BaseActivity activity;

    public FragmentHostManager(BaseActivity activity) {
        this.activity = activity;
    }

    public final FragmentManager manager() {
        return this.activity.getSupportFragmentManager();
    }
}
