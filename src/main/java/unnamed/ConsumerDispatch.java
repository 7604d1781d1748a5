package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.core.util.Consumer;

/**
 * kind picks the branch and fixes the runtime types of first and second; result is not read.
 */
public final class ConsumerDispatch implements Consumer {

    public final int kind;

    public final Object first;
    public final Object second;

    public ConsumerDispatch(Object a, int kind, Object b) {
        this.kind = kind; first = a; second = b;
    }

    @Override public void accept(Object result) {

        switch (kind) {
            case 0: Surface surface = (Surface) first;

                SurfaceTexture surfaceTexture = (SurfaceTexture) second;

                SurfaceResult yd1 = (SurfaceResult) result;
                // Releases both the Surface and its SurfaceTexture.
                surface.release(); surfaceTexture.release(); return;
            case 1: CameraSession jv1 = (CameraSession) first;

                CloseableSurface va2 = (CloseableSurface) second;

                SurfaceOutput.Event xd1 = (SurfaceOutput.Event)result;
                // Closed first, then unmapped. The surface goes back to the preview only if a
                // mapping existed; null means there is nothing more to do.
                va2.close(); Object remove = jv1.surfaces.remove(va2);

                Surface surface2 = (Surface) remove;
                if (surface2 != null) {
                    PreviewSurface previewSurface = jv1.renderer;
                    GlChecks.checkInitialized(previewSurface.valid, true);
                    GlChecks.checkThread(previewSurface.owner);
                    previewSurface.j(surface2, true);
                } return;
            // Same steps as kind 1, but for a SurfaceOwner.
            default: SurfaceOwner zx12 = (SurfaceOwner) first;

                CloseableSurface va22 = (CloseableSurface) second;

                SurfaceOutput.Event xd12 = (SurfaceOutput.Event)result;
                va22.close(); Object remove2 = zx12.surfaces.remove(va22);

                Surface surface3 = (Surface) remove2;
                if (surface3 != null) {
                    PreviewSurface previewSurface2 = zx12.renderer;
                    GlChecks.checkInitialized(previewSurface2.valid, true);
                    GlChecks.checkThread(previewSurface2.owner);
                    previewSurface2.j(surface3, true);
                } return;
        }
    }
}
