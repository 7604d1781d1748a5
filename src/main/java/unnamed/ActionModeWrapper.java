/*
 * An action mode that draws into its owner's ActionBarContextView. Title, subtitle and custom view
 * calls are forwarded to that shared view, and the mode's own MenuBuilder reports item selections
 * and mode changes back here, which passes them to the callback. finish() and invalidate() act
 * only while the owner's actionMode field still points at this wrapper. After finish() the
 * callback field is null, so later menu selections return false and menu mode changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionMode implements MenuBuilder.Callback {
    public final DecorActionBar owner;
    public final Context context;
    public ModeCallbackWrapper callback;
    public final MenuBuilder menu;
    public WeakReference customViewRef;

    public ActionModeWrapper(DecorActionBar owner, Context context, ModeCallbackWrapper callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        MenuBuilder menu = new MenuBuilder(context);
        // Items default to MenuItem.SHOW_AS_ACTION_IF_ROOM (1), so they sit in the bar when space
        // allows and otherwise overflow.
        menu.setDefaultShowAsAction(1);
        this.menu = menu;
        // Registering this wrapper as the menu callback is what routes item clicks to
        // onMenuItemSelected and mode changes to onMenuModeChange.
        this.menu.setCallback(this);
    }

    @Override
    public final void finish() {
        DecorActionBar owner = this.owner;
        // A wrapper whose owner has moved on to another mode does nothing, so finishing a stale
        // mode cannot close the current one.
        if (owner.actionMode != this) {
            return;
        }
        // With deferral set, the mode and its callback are stored on the owner instead of being
        // destroyed here. The deferred copy keeps the callback alive after this wrapper's field is
        // cleared below.
        if (owner.deferDestroyActionMode) {
            owner.deferredActionMode = this;
            owner.deferredModeCallback = this.callback;
        } else {
            this.callback.onDestroyActionMode(this);
        }
        this.callback = null;
        // Teardown order: animate the bar out, close the context view, restore the owner's
        // hide-on-scroll setting, then clear actionMode so further finish() or invalidate() calls
        // on this wrapper return early.
        owner.animateToMode(false);
        ActionBarContextView actionBarContextView = owner.contextView;
        actionBarContextView.closeMode();
        owner.overlayLayout.setHideOnContentScrollEnabled(owner.hideOnContentScroll);
        owner.actionMode = null;
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            // Only a weak reference is kept, so this returns null once the view has been
            // collected, as well as when none was set.
            return (View)weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.owner.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.owner.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (this.owner.actionMode != this) {
            return;
        }
        MenuBuilder menu = this.menu;
        // Item-change dispatch is paused while the callback edits the menu. The finally block
        // resumes it even if the callback throws, so batched changes are dispatched together.
        menu.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menu);
        } finally {
            menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuModel, MenuItem menuItem) {
        ModeCallbackWrapper callback = this.callback;
        if (callback != null) {
            return callback.delegate.onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override
    public final boolean isTitleOptional() {
        return this.owner.contextView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        // The context view holds the strong reference; this wrapper keeps a weak one.
        this.customViewRef = new WeakReference(view);
    }

    @Override
    public final void setSubtitle(int n) {
        // The string is resolved through the owner's context, not this wrapper's context.
        this.setSubtitle(this.owner.context.getResources().getString(n));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.owner.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int n) {
        this.setTitle(this.owner.context.getResources().getString(n));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.owner.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        this.owner.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuModel) {
        if (this.callback == null) {
            return;
        }
        // The menu is re-prepared before the overflow menu is shown, so the overflow shows current
        // items.
        this.invalidate();
        this.owner.contextView.showOverflowMenu();
    }
}
