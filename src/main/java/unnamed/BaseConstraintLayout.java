/*
 * Abstract ConstraintLayout that also implements ConstraintDelegate and passes a null context and
 * null attributes to its superclass.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ConstraintDelegate {
    public static final int DEFAULT_STATE = 0;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
