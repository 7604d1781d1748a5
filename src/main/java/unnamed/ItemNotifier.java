/*
 * Holds the RecyclerView adapter to notify; the target is fixed at construction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Tells a RecyclerView adapter that an item changed. */
public final class ItemNotifier {
    public final RecyclerView.Adapter target;

    public ItemNotifier(RecyclerView.Adapter target) {
        this.target = target;
    }
}
