/*
 * Implements RenderTarget with empty bodies, so setters, stop, rotation and listener calls have no
 * effect.
 */
package unnamed;

import android.graphics.Rect;

/** A render target that does nothing: no state, an empty crop. */
public final class NoOpListener implements RenderTarget {

    @Override
    public final Result getPreviewState() {
        // Always null, even after setPreviewState, because nothing is stored.
        return null;
    }

    @Override
    public final void setPreviewState(Result previewState) {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final Rect getCropRect() {
        // Returns a new all-zero Rect on each call, so a caller that changes it does not affect
        // later results.
        return new Rect();
    }

    @Override
    public final void setRotation(int i) {
    }

    @Override
    public final void setListener(SurfaceListener surfaceListener) {
    }
}
