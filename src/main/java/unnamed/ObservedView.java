/*
 * Holds a tree observer and a global-layout listener as mutable fields, both null until they are
 * assigned.
 */
package unnamed;

import android.view.ViewTreeObserver;

/** Listens to global layouts through the tree observer it keeps. */
public final class ObservedView {
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
