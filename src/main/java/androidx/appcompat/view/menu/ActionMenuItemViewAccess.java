/*
 * Lives in appcompat's package so that its static getters can hand out two package-private fields
 * of an action menu item view; they only read and never change the view.
 */
package androidx.appcompat.view.menu;

/**
 * Reads the parts of an {@link ActionMenuItemView} that appcompat keeps package-private, for the
 * forwarding listener in {@code unnamed.ActionMenuItemForwarder}.
 */
public final class ActionMenuItemViewAccess {
    private ActionMenuItemViewAccess() {
    }

    public static ActionMenuItemView.PopupCallback popupCallback(ActionMenuItemView view) {
        return view.mPopupCallback;
    }

    public static MenuBuilder.ItemInvoker itemInvoker(ActionMenuItemView view) {
        return view.mItemInvoker;
    }
}
