/*
 * Reports fragment reuse violations: each one is logged at debug level when FragmentManager debug
 * logging is on, and then the fragment's policy is looked up through its ancestors.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.strictmode.FragmentReuseViolation;
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy;
import androidx.fragment.app.strictmode.Violation;

public abstract class FragmentStrictMode {
    public static final Policy DEFAULT_POLICY = Policy.LAX;

    public static Policy getPolicy(BaseFragment fragment) {
        // Visits every attached ancestor; the default policy is always the result
        for (; fragment != null; fragment = (BaseFragment) fragment.getParentFragment()) {
            if (fragment.isAdded()) {
                // Guarded by isAdded because getParentFragmentManager throws IllegalStateException
                // for a fragment not attached to a manager.
                fragment.getParentFragmentManager();
            }
        }
        return DEFAULT_POLICY;
    }

    public static void logViolation(Violation violation) {
        // Level 3 is Log.DEBUG, the level the message is written at.
        if (FragmentManager.isLoggingEnabled(3)) {
            Log.d("FragmentManager", "StrictMode violation in ".concat(violation.getFragment().getClass().getName()), violation);
        }
    }

    public static final void handleReuseViolation(BaseFragment baseFragment, String previousFragmentId) {
        // Throws NullPointerException for a null id before any violation is built.
        previousFragmentId.getClass();
        logViolation(new FragmentReuseViolation(baseFragment, previousFragmentId));
        getPolicy(baseFragment);
    }
}
