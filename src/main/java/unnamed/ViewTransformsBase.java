/*
 * Sets view bounds edge by edge, and sets transition alpha.
 */
package unnamed;

import android.view.View;

public class ViewTransformsBase {

    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void setAlpha(View view, int alpha) {
        // The int alpha widens to the float the platform method takes.
        view.setTransitionAlpha(alpha);
    }
}
