/*
 * Adapts a View attribute to android.util.Property so animators can read and write it; any kind
 * other than 5 falls through to the clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/** A view property picked by kind: 5 the transition alpha, 6 the clip bounds. */
public final class PropertyCompat extends Property {
    public final int kind;

    public PropertyCompat(Class type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public final Object get(Object view) {
        if (this.kind == 5) {
            return ((View) view).getTransitionAlpha();
        }
        return ((View) view).getClipBounds();
    }

    @Override
    public final void set(Object view, Object value) {
        // set expects a Float for kind 5 and a Rect otherwise; a mismatched value throws
        // ClassCastException.
        if (this.kind == 5) {
            ((View) view).setTransitionAlpha((Float) value);
        } else {
            ((View) view).setClipBounds((Rect) value);
        }
    }
}
