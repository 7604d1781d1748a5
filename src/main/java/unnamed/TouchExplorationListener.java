/*
 * Wraps a compat touch-exploration listener so it can be registered with the platform
 * AccessibilityManager. Each state change is forwarded unchanged.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/** Adapts a compat listener to the platform one; two wrappers of the same listener are equal, so a new one removes an old one. */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManagerCompat.TouchExplorationStateChangeListener listener;

    public TouchExplorationListener(AccessibilityManagerCompat.TouchExplorationStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        this.listener.onTouchExplorationStateChanged(enabled);
    }

    /**
     * Equality and hash both follow the wrapped listener. A wrapper built at removal time
     * therefore matches the one added earlier, in any hashed or list-based registry.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof TouchExplorationListener && this.listener.equals(((TouchExplorationListener) o).listener);
    }

    @Override
    public final int hashCode() {
        return this.listener.hashCode();
    }
}
