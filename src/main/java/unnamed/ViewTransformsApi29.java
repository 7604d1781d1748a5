/*
 * On API 29 and later, sets all four bounds in one platform call.
 */
package unnamed;

import android.view.View;

public final class ViewTransformsApi29 extends ViewTransformsBase {

    @Override
    public final void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
