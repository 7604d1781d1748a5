/*
 * A consumer that runs once a session's surface request completes, and tears down the texture and
 * surface it was built with.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

/** When an input surface of a session is done with, releases it and its texture and lets the session close if it may. */
public final class FrameListener implements Consumer {
    public final CameraSession session;
    public final OutputSurfaceRequest request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public FrameListener(CameraSession session, OutputSurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object result) {
        // Unhooks the request listener and the frame callback before releasing anything, so no
        // frame arrives for a texture that is already gone.
        this.request.listener = null;
        this.texture.setOnFrameAvailableListener(null);
        this.texture.release();
        this.surface.release();
        // frameCount drops before release is called, so release already sees this surface as gone.
        this.session.frameCount--;
        this.session.release();
    }
}
