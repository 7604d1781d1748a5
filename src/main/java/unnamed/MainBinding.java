/*
 * Holds the root CoordinatorLayout and the bottom navigation view of the main layout, each set
 * once in the constructor.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The views of activity_main. */
public final class MainBinding {
    public final CoordinatorLayout root;
    public final BottomNavigationView bottomNav;

    public MainBinding(CoordinatorLayout root, BottomNavigationView bottomNav) {
        this.root = root;
        this.bottomNav = bottomNav;
    }
}
