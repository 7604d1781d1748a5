/*
 * A touch-forwarding listener with two modes, chosen by kind: a single action menu item view, or
 * an overflow host whose menu owns the overflow popup. getPopup finds the popup that drag events
 * are forwarded to. onForwardingStarted tries to open that popup, and onForwardingStopped decides
 * whether forwarding may end. In kind 0 the popup comes from the item view's popup callback; in
 * kind 1 it comes from the host menu's overflow popup helper.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ActionMenuItemViewAccess;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.ShowableListMenu;
import androidx.appcompat.widget.ForwardingListener;

public final class ActionMenuItemForwarder extends ForwardingListener {
    // 0: forwarding for an action menu item view, 1: forwarding for the overflow button
    public final int kind;
    public final View view;

    /**
     * Item-view constructor: the same view is both the source of touches and the object whose
     * callbacks getPopup and onForwardingStarted query later.
     */
    public ActionMenuItemForwarder(ActionMenuItemView view) {
        super(view);
        this.kind = 0;
        this.view = view;
    }

    @Override
    public final ShowableListMenu getPopup() {
        switch (this.kind) {
            case 0:
                ActionMenuItemView view = (ActionMenuItemView) this.view;
                // The popup callback can be null, and then there is no popup to forward to, so
                // null is returned.
                ActionMenuItemView.PopupCallback itemData = ActionMenuItemViewAccess.popupCallback(view);
                if (itemData == null) {
                    return null;
                }
                return itemData.getPopup();
            default:
                MenuPopupHelper overflowPopup = ((ActionMenuItemHost) this.view).menu.overflowPopup;
                return overflowPopup == null ? null : overflowPopup.getPopup();
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        switch (this.kind) {
            case 0:
                ActionMenuItemView view = (ActionMenuItemView) this.view;
                MenuBuilder.ItemInvoker dispatcher = ActionMenuItemViewAccess.itemInvoker(view);
                // Forwarding starts only when an invoker exists and invoking the item data
                // succeeds; otherwise false is returned before any popup is looked up.
                if (dispatcher == null || !dispatcher.invokeItem(view.getItemData())) {
                    return false;
                }
                ShowableListMenu popup = getPopup();
                // Invoking the item is not enough by itself: the popup must also exist and be
                // showing, or forwarding does not start.
                if (popup == null || !popup.isShowing()) {
                    return false;
                }
                return true;
            default:
                ((ActionMenuItemHost) this.view).menu.showOverflowMenu();
                return true;
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (this.kind) {
            case 1:
                // While the menu has a pending open, returning false keeps forwarding active so
                // the popup can still appear; otherwise the popup is hidden and forwarding ends.
                if (((ActionMenuItemHost) this.view).menu.pendingOpen != null) {
                    return false;
                }
                ((ActionMenuItemHost) this.view).menu.hidePopup();
                return true;
            default:
                return super.onForwardingStopped();
        }
    }

    /**
     * Overflow constructor: the second argument is the view that touches come from, and the first
     * is the host whose menu is consulted in every overflow branch.
     */
    public ActionMenuItemForwarder(ActionMenuItemHost host, ActionMenuItemHost actionMenuItemHost) {
        super(actionMenuItemHost);
        this.kind = 1;
        this.view = host;
    }
}
