/*
 * Contract for a preview render target. It covers an optional frame callback that is empty by
 * default, preview state, stop, crop rect, rotation and a surface listener.
 */
package unnamed;

import android.graphics.Rect;

public interface RenderTarget {
    NoOpListener NO_OP = new NoOpListener();

    default void onFrame(FrameEvent ia) {
    }

    Result getPreviewState();

    void setPreviewState(Result previewState);

    void stop();

     Rect getCropRect();

    void setRotation(int i);

    void setListener(SurfaceListener surfaceListener);
}
