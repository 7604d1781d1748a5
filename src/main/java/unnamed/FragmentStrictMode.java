package unnamed;

import android.util.Log;

public abstract class FragmentStrictMode {
    public static final h40 DEFAULT_POLICY = h40.a;

    public static h40 getPolicy(BaseFragment fragment) {
        // Visits every attached ancestor; the default policy is always the result
        for (; fragment != null; fragment = fragment.f0) {
            if (fragment.d0 != null && fragment.T) {
                fragment.j();
            }
        }
        return DEFAULT_POLICY;
    }

    public static void logViolation(d40 violation) {
        if (y30.J(3)) {
            Log.d("FragmentManager", "StrictMode violation in ".concat(violation.J.getClass().getName()), violation);
        }
    }

    public static final void handleReuseViolation(BaseFragment baseFragment, String previousFragmentId) {
        previousFragmentId.getClass();
        logViolation(new d40(baseFragment, "Attempting to reuse fragment " + baseFragment + " with previous ID " + previousFragmentId));
        getPolicy(baseFragment);
    }
}
