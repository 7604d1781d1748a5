/*
 * Tracks the dropdown icon state for a text field that shows a popup.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

/**
 * The dropdown icon of a text field with a popup: updatePopup turns it to match whether the popup
 * shows; lastShowing is what was last seen.
 */
public final class PopupTask {
    public final AutoCompleteTextView popup;
    public boolean iconChecked;
    public boolean lastShowing;

    public PopupTask(AutoCompleteTextView popup) {
        this.popup = popup;
    }

    public final void updatePopup(boolean showing) {
        // Records the state in iconChecked only; lastShowing is left unchanged.
        this.iconChecked = showing;
    }
}
