package unnamed;

import android.content.Context;
import android.os.Parcelable;

/**
 * Renders a MenuModel into a view and expands or collapses its items. Its state round-trips
 * through saveState and restoreState as a Parcelable.
 */
public interface MenuPresenter {

    void initForMenu(Context context, MenuModel menu);

    void updateMenuView(boolean cleared);

    void setCallback(MenuPresenterCallback cb);

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuItem2 item);

    boolean collapseItem(MenuItem2 item);

    int getId();

    Parcelable saveState();

    void restoreState(Parcelable state);
}
