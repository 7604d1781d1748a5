/*
 * Immutable wrapper around the Android Size requested for output.
 */
package unnamed;

import android.util.Size;

/** The output resolution to aim for. */
public final class TargetResolution {
    public final Size size;

    public TargetResolution(Size size) {
        this.size = size;
    }
}
