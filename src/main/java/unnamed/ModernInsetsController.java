/*
 * Only stores the view, set once in the constructor.
 */
package unnamed;

import android.view.View;

/** Controls the soft keyboard of a view's window on API 30 and later. */
public final class ModernInsetsController {
    public final View view;

    public ModernInsetsController(View view) {
        this.view = view;
    }
}
