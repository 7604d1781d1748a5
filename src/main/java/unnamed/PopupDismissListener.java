package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards a PopupWindow dismissal to its PopupController by calling onPopupDismissed; it holds no
 * other state.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController owner;

    public PopupDismissListener(PopupController owner_) {
        owner = owner_;
    }

    @Override
    public final void onDismiss() {
        owner.onPopupDismissed();
    }
}
