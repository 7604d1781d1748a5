/*
 * A click listener that casts its target to an Activity and finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Kind 4: the close button of a screen, which finishes the activity. */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Must be an Activity; any other object makes onClick throw ClassCastException.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ((Activity) this.target).finish();
    }
}
