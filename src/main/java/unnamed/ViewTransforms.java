/*
 * Chooses a platform-specific view transform implementation once, when the class loads, and routes
 * the static bounds and alpha setters through it.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewTransforms {
    public static ViewTransformsBase impl;
    public static final PropertyCompat TRANSLATION_ALPHA;

    static {
        // Android 10 (API 29) and later get ViewTransformsApi29; older releases use the base
        // implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new ViewTransformsApi29();
        } else {
            impl = new ViewTransformsBase();
        }
        TRANSLATION_ALPHA = new PropertyCompat(Float.class, "translationAlpha", 5);
        new PropertyCompat(Rect.class, "clipBounds", 6);
    }

    public static void setTransitionBounds(View view, int i, int i2, int i3, int i4) {
        ViewTransformsBase viewTransformsBase = impl;
        viewTransformsBase.setBounds(view, i, i2, i3, i4);
    }

    public static void setTransitionAlpha(View view, int i) {
        impl.setAlpha(view, i);
    }
}
