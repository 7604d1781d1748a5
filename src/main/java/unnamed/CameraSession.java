/*
 * onFrameAvailable latches each new camera image into its texture until released is set. release
 * tears down only when released is already true and frameCount is zero: it closes every output
 * surface, empties the map and marks the renderer invalid.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;

/**
 * A surface processor: it draws camera frames from its input surfaces to the output surfaces it
 * was given, each kept with the surface it provided. frameCount counts the open input surfaces.
 */
public final class CameraSession implements SurfaceTexture.OnFrameAvailableListener {
    public final RenderExecutor executor;
    public final Handler handler;
    public final PreviewSurface renderer;
    public final HashMap<CloseableSurface, Surface> surfaces = new HashMap<>();
    public int frameCount;
    public boolean released;

    public CameraSession(Handler handler, PreviewSurface renderer) {
        this.handler = handler;
        this.executor = new RenderExecutor(handler);
        this.renderer = renderer;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (!this.released) {
            // updateTexImage must be called on the thread whose GL context owns the texture; once
            // released, it is skipped.
            surfaceTexture.updateTexImage();
        }
    }

    /** Once released and with no input surface left open, closes the outputs and the renderer. */
    public final void release() {
        // Returns early if release was never requested or inputs are still open, so it can be
        // called again when the last input closes.
        if (!this.released || this.frameCount > 0) {
            return;
        }
        for (CloseableSurface output : this.surfaces.keySet()) {
            output.close();
        }
        // The map is cleared after the loop, so it is never changed while its key set is being
        // iterated.
        this.surfaces.clear();
        this.renderer.valid = false;
    }
}
