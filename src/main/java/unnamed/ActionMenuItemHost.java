/*
 * An abstract view that keeps a public link to its menu presenter.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** The overflow button of an action menu bar. */
public abstract class ActionMenuItemHost extends View {
    /**
     * Null until some caller assigns it.
     */
    public MenuBarPresenter menu;

    public ActionMenuItemHost(Context context) {
        super(context);
    }
}
