package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cloud.allalia.android.R;

import java.util.ArrayList;

/**
 * Lists the menu items with the one at excludedIndex hidden; -1 means nothing is hidden.
 */
public final class MenuAdapter extends BaseAdapter {
    public int excludedIndex = -1;
    public final oj0 menu;

    public MenuAdapter(oj0 oj) {
        super();
        this.menu = oj;
        updateExcludedIndex();
    }

    public final void updateExcludedIndex() {
        // Set to the position of gn.v in gn.j, or -1 when v is null or not in the list.
        MenuModel gn = this.menu.L; MenuItem2 itemImpl = gn.v; if (itemImpl != null) {
            gn.i(); ArrayList j = gn.j;
            int size = j.size(); for (int i = 0; i < size; i++) {
                if ((MenuItem2) j.get(i) == itemImpl) {
                    this.excludedIndex = i; return;
                }
            }
        } this.excludedIndex = -1;
    }

    public final MenuItem2 getItem(int i) {
        oj0 b = this.menu;
        MenuModel gn = b.L;
        gn.i();
        ArrayList j = gn.j;
        b.getClass();
        int i2 = this.excludedIndex;
        // Skips over the hidden slot. With excludedIndex 2, positions 0, 1, 2, 3 map to items 0,
        // 1, 3, 4.
        if (i2 >= 0 && i >= i2)
            i++;
        return (MenuItem2) j.get(i);
    }

    public final int getCount() {
        oj0 b = this.menu;
        MenuModel gn = b.L;
        gn.i();
        int size = gn.j.size();
        b.getClass();
        int i = this.excludedIndex;
        if (i < 0) {
            return size;
        }
        // One fewer than the item list when an item is hidden.
        return size - 1;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = menu.K.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }

        ((MenuItemView) view).c(getItem(i));
        return view;
    }

    public final void notifyDataSetChanged() {
        // Recomputed before notifying so that getCount and getItem agree with the new data.
        updateExcludedIndex();
        super.notifyDataSetChanged();
    }
}
