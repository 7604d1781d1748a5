package unnamed;

import android.content.Context;
import android.os.Parcelable;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Renders a MenuBuilder into a view and expands or collapses its items. Its state round-trips
 * through saveState and restoreState as a Parcelable.
 */
public interface MenuPresenter {

    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    void setCallback(androidx.appcompat.view.menu.MenuPresenter.Callback cb);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuItemImpl item);

    boolean collapseItem(MenuItemImpl item);

    int getId();

    Parcelable saveState();

    void restoreState(Parcelable state);
}
