/*
 * Gives a Multiplexer a GestureDetector listener whose callbacks all keep the default
 * SimpleOnGestureListener behaviour.
 */
package unnamed;

import android.view.GestureDetector;

/** The gesture listener of a Multiplexer made for touch input; it handles no gesture of its own. */
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Multiplexer owner;

    public TouchGestureListener(Multiplexer owner) {
        this.owner = owner;
    }
}
