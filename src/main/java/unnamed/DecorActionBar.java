/*
 * Holds the action bar state as public fields for the action mode code to read and set.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/** The action bar state an {@link ActionModeWrapper} works on: its context bar and the mode shown in it. */
public final class DecorActionBar {
    public Context context;
    public ActionBarOverlayLayout overlayLayout;
    public ActionBarContextView contextView;
    public ActionModeWrapper actionMode;
    public ActionModeWrapper deferredActionMode;
    public ModeCallbackWrapper deferredModeCallback;
    public boolean deferDestroyActionMode;
    public boolean hideOnContentScroll;

    public final void animateToMode(boolean toActionMode) {
        // No animation runs here: true shows the context bar, and false sets it to GONE, which
        // also removes it from layout.
        this.contextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    }
}
