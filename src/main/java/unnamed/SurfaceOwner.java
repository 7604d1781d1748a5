/*
 * Ties a front and a back SurfaceTexture to a DualTextureRenderer and keeps a map of the output
 * surfaces it has handed out. Frames are latched in onFrameAvailable. apply tears everything down
 * only after dirty is set and counter has dropped to zero, so both must be updated elsewhere
 * before apply has any effect.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;

/**
 * A surface processor with two inputs, a front and a back texture; frames arrive on the back one.
 * counter counts the open input surfaces; dirty marks it released.
 */
public final class SurfaceOwner implements SurfaceTexture.OnFrameAvailableListener {
    public final RenderExecutor executor;
    public final Handler handler;
    public final DualTextureRenderer renderer;
    public final HashMap<CloseableSurface, Surface> surfaces = new HashMap<>();
    public SurfaceTexture frontTexture;
    public SurfaceTexture backTexture;
    public int counter;
    public boolean dirty;

    public SurfaceOwner(Handler handler, DualTextureRenderer renderer) {
        this.handler = handler;
        this.executor = new RenderExecutor(handler);
        this.renderer = renderer;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.dirty) {
            return;
        }
        // updateTexImage latches the newest frame into the texture on the thread that has the GL
        // context current. The front texture is latched too, so both inputs advance together
        // whenever the back one reports a frame.
        if (this.frontTexture != null) {
            this.frontTexture.updateTexImage();
        }
        surfaceTexture.updateTexImage();
    }

    /** Once released and with no input surface left open, closes the outputs and the renderer. */
    public final void apply() {
        // Returns while the owner is still in use or while any input surface is still open, so
        // calling apply early is harmless.
        if (!this.dirty || this.counter > 0) {
            return;
        }
        for (CloseableSurface output : this.surfaces.keySet()) {
            output.close();
        }
        this.surfaces.clear();
        this.renderer.valid = false;
    }
}
