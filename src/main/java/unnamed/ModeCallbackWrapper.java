/*
 * Forwards each of the four ActionMode callbacks to delegate unchanged and returns the delegate's
 * result. The delegate must be non-null, because every method dereferences it.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/** Passes every action mode callback on to the wrapped one. */
public final class ModeCallbackWrapper implements ActionMode.Callback {
    public final ActionMode.Callback delegate;

    public ModeCallbackWrapper(ActionMode.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // If the delegate returns false, the action mode is not created.
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Per the ActionMode contract, true means the menu was updated.
        return this.delegate.onPrepareActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // True means the click was handled.
        return this.delegate.onActionItemClicked(mode, item);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.delegate.onDestroyActionMode(mode);
    }
}
