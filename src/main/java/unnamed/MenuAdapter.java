/*
 * Lists a menu's non-action items in a ListView while hiding the expanded item. excludedIndex
 * holds that item's position and is refreshed at construction and on every notifyDataSetChanged.
 * getCount subtracts one for it, and getItem steps over it. Rows are inflated from the list menu
 * item layout when no view is recycled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import cloud.allalia.android.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public int excludedIndex = -1;
    public final ListMenu menu;

    public MenuAdapter(ListMenu oj) {
        super();
        this.menu = oj;
        updateExcludedIndex();
    }

    public final void updateExcludedIndex() {
        // Set to the expanded item's position among the non-action items, or -1 when it is absent.
        MenuBuilder gn = this.menu.menu; MenuItemImpl itemImpl = gn.getExpandedItem(); if (itemImpl != null) {
            // flagActionItems runs before getNonActionItems so that the action and non-action
            // split is up to date before searching.
            gn.flagActionItems(); ArrayList j = gn.getNonActionItems();
            int size = j.size(); for (int i = 0; i < size; i++) {
                if ((MenuItemImpl) j.get(i) == itemImpl) {
                    this.excludedIndex = i; return;
                }
            }
        } this.excludedIndex = -1;
    }

    public final MenuItemImpl getItem(int i) {
        ListMenu b = this.menu;
        MenuBuilder gn = b.menu;
        gn.flagActionItems();
        ArrayList j = gn.getNonActionItems();
        b.getClass();
        int i2 = this.excludedIndex;
        // Positions at or after the hidden item shift by one. With excludedIndex 2, position 2
        // returns item 3, while position 1 stays item 1.
        if (i2 >= 0 && i >= i2)
            i++;
        return (MenuItemImpl) j.get(i);
    }

    public final int getCount() {
        ListMenu b = this.menu;
        MenuBuilder gn = b.menu;
        gn.flagActionItems();
        int size = gn.getNonActionItems().size();
        b.getClass();
        int i = this.excludedIndex;
        if (i < 0) {
            return size;
        }
        return size - 1;
    }

    /**
     * The id is simply the adapter position.
     */
    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = menu.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }

        ((ListMenuItemView) view).initialize(getItem(i), 0);
        return view;
    }

    public final void notifyDataSetChanged() {
        updateExcludedIndex();
        super.notifyDataSetChanged();
    }
}
