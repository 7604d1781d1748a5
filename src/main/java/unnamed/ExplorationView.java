/*
 * A base View that only stores an accessibility manager and a touch-exploration state listener.
 * The constructor sets neither, so both start null until a subclass fills them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/** A view that follows the touch exploration state while it is attached. */
public abstract class ExplorationView extends View {
    public AccessibilityManager accessibilityManager;
    public AccessibilityManagerCompat.TouchExplorationStateChangeListener controller;

    public ExplorationView(Context context) {
        super(context);
    }
}
