package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Removes the child at a given index from the recycler view, clearing its animation first.
 */
public final class ChildRemover {
    public final RecyclerView recycler;

    public ChildRemover(final RecyclerView rv) {
        super();
        recycler = rv;
    }

    public void removeChildAt(final int index) {
        final ViewGroup parent = recycler;
        final View child = parent.getChildAt(index);
        if (child != null) {
            recycler.onChildDetachedFromWindow(child);
            child.clearAnimation();
        }
        parent.removeViewAt(index);
    }
}
