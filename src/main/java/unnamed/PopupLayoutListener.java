/*
 * Layout listener that keeps a badge drawable aligned with its anchor view each time the observed
 * view is laid out. For kinds other than 0, it acts only while the anchor is visible (visibility
 * 0) and a badge is set. It then copies the anchor's drawing rectangle into the badge bounds and
 * recomputes the badge position from the anchor. An invisible or gone anchor, or a missing badge,
 * leaves the badge untouched.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public PopupLayoutListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override  // android.view.View$OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0: {
                throw null;
            }
            default: {
                BadgeHost host = (BadgeHost)this.owner;
                View anchor = host.anchorView;
                if(anchor.getVisibility() == 0) {
                    BadgeDrawable badge = host.badge;
                    if(badge != null) {
                        Rect bounds = new Rect();
                        anchor.getDrawingRect(bounds);
                        badge.setBounds(bounds);
                        badge.updateBadgeCoordinates(anchor);
                    }
                }
                break;
            }
        }
    }
}
