/*
 * Holds the overflow popup and any pending open request. Both methods do nothing to a popup that
 * is null.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuPopupHelper;

/** The presenter of an action menu bar: its overflow popup, and an opening of it still pending. */
public final class MenuBarPresenter {
    public MenuPopupHelper overflowPopup;
    public Runnable pendingOpen;

    public final void hidePopup() {
        // Cleared first, so an open still waiting cannot show the popup again after it is hidden.
        this.pendingOpen = null;
        if (this.overflowPopup != null) {
            this.overflowPopup.dismiss();
        }
    }

    public final void showOverflowMenu() {
        if (this.overflowPopup != null) {
            // tryShow, as AppCompat defines it, shows only when it can, without throwing.
            this.overflowPopup.tryShow();
        }
    }
}
