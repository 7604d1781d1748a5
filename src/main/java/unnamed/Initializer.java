/*
 * Stores only the view whose window it acts on; the reference is final.
 */
package unnamed;

import android.view.View;

/** Controls the soft keyboard of a view's window before API 30. */
public final class Initializer {
    public final View view;

    public Initializer(View view) {
        this.view = view;
    }
}
