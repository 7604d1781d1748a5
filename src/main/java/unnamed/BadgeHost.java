/*
 * Pairs an anchor view with a Material BadgeDrawable; both are open, mutable fields that start
 * null.
 */
package unnamed;

import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

/** A view that shows a badge over its anchor view. */
public final class BadgeHost {
    public View anchorView;
    public BadgeDrawable badge;
}
