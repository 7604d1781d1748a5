/*
 * Callback run once a surface is done with. It detaches the frame listener, releases the texture
 * and the surface, then lowers the owner's counter and calls apply so the owner can decide whether
 * to close.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

/** When an input surface of a dual processor is done with, releases it and its texture and lets the processor close if it may. */
public final class InputSurfaceReleaser implements Consumer {
    public final SurfaceOwner owner;
    public final SurfaceTexture texture;
    public final Surface surface;

    public InputSurfaceReleaser(SurfaceOwner owner, SurfaceTexture texture, Surface surface) {
        this.owner = owner;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object result) {
        // The listener is cleared before release, so no frame callback reaches a texture that has
        // already been released.
        this.texture.setOnFrameAvailableListener(null);
        this.texture.release();
        this.surface.release();
        this.owner.counter--;
        // apply runs after the decrement, so the owner sees the updated count when it decides.
        this.owner.apply();
    }
}
