/*
 * A ConstraintSet with a lookup table for visibility and a public way to copy a layout's
 * constraints.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public final class AttributeLookup extends ConstraintSet {
    /** The view visibility for each value of the visibility attribute: visible, invisible, gone. */
    public static final int[] mapping = {0, 4, 8};

    /**
     * Copies the constraints of the layout's current children into this set.
     */
    public final void cloneFrom(ConstraintLayout layout) {
        clone(layout);
    }
}
