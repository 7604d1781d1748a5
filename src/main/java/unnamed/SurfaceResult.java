/*
 * Immutable pair of an int result code and the Surface it refers to.
 */
package unnamed;

import android.view.Surface;

/** The outcome of a surface request: a result code and the surface it concerns. */
public final class SurfaceResult {
    public final int code;
    public final Surface surface;

    public SurfaceResult(int code, Surface surface) {
        this.code = code;
        this.surface = surface;
    }
}
