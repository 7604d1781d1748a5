package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemForwarder extends ForwardingListener {
    // 0: forwarding for an action menu item view, 1: forwarding for the overflow button
    public final int kind;
    public final View view;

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
                ItemInvoker itemData = view.mPopupCallback;
                if (itemData == null) {
                    return null;
                }
                PopupHolder popupHolder = ((MenuItemWrapper) itemData).presenter.actionButtonPopup;
                return popupHolder == null ? null : popupHolder.createPopup();
            default:
                PopupHolder overflowPopup = ((ActionMenuItemHost) this.view).menu.overflowPopup;
                return overflowPopup == null ? null : overflowPopup.createPopup();
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        switch (this.kind) {
            case 0:
                ActionMenuItemView view = (ActionMenuItemView) this.view;
                ItemClickListener dispatcher = view.mItemInvoker;
                if (dispatcher == null || !dispatcher.canInvoke(view.mItemData)) {
                    return false;
                }
                ShowableListMenu popup = getPopup();
                if (popup == null || !popup.isShowing()) {
                    return false;
                }
                return true;
            default:
                ((ActionMenuItemHost) this.view).menu.dismiss();
                return true;
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (this.kind) {
            case 1:
                if (((ActionMenuItemHost) this.view).menu.pendingOpen != null) {
                    return false;
                }
                ((ActionMenuItemHost) this.view).menu.hidePopup();
                return true;
            default:
                return super.onForwardingStopped();
        }
    }

    public ActionMenuItemForwarder(ActionMenuItemHost host, ActionMenuItemHost actionMenuItemHost) {
        super(actionMenuItemHost);
        this.kind = 1;
        this.view = host;
    }
}
