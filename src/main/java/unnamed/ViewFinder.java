/*
 * Finds a view by id in a root's subtree.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewFinder {
    /** The first view with this id below a direct child of rootView, or null. */
    public static View findChildViewById(View rootView, int id) {
        // A root that is not a ViewGroup yields null. The root itself is never matched.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        // Children are tried in index order, and findViewById on a child also matches the child
        // itself.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

}
