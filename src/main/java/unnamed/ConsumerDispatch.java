/*
 * Releases or detaches output surfaces when a result arrives, choosing one of three cleanup
 * routines by the kind fixed at construction. Kind 0 releases a Surface and its SurfaceTexture.
 * Kind 1 and any other kind close a CloseableSurface and remove its entry from the owner's
 * surfaces map. If a Surface was mapped there, it is passed to the owner's renderer after the
 * renderer's checks. Both constructor objects are cast according to kind, so a kind paired with
 * the wrong argument types fails with a ClassCastException on the first accept.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.core.util.Consumer;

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

                SurfaceResult surfaceResult = (SurfaceResult) result;
                // The result is cast but not otherwise used, so both releases run whatever it
                // holds.
                surface.release(); surfaceTexture.release(); return;
            case 1: CameraSession session = (CameraSession) first;

                CloseableSurface sessionOutput = (CloseableSurface) second;

                SurfaceOutput.Event sessionEvent = (SurfaceOutput.Event)result;
                // The output is closed before the map lookup, so it is closed even when no Surface
                // was registered for it.
                sessionOutput.close(); Object sessionMapped = session.surfaces.remove(sessionOutput);

                Surface sessionSurface = (Surface) sessionMapped;
                if (sessionSurface != null) {
                    PreviewSurface previewSurface = session.renderer;
                    // Both GlChecks calls run before j is handed the removed Surface.
                    GlChecks.checkInitialized(previewSurface.valid, true);
                    GlChecks.checkThread(previewSurface.owner);
                    previewSurface.j(sessionSurface, true);
                } return;
            // Same steps as kind 1, but for a SurfaceOwner.
            default: SurfaceOwner owner = (SurfaceOwner) first;

                CloseableSurface ownerOutput = (CloseableSurface) second;

                SurfaceOutput.Event ownerEvent = (SurfaceOutput.Event)result;
                ownerOutput.close(); Object ownerMapped = owner.surfaces.remove(ownerOutput);

                Surface ownerSurface = (Surface) ownerMapped;
                if (ownerSurface != null) {
                    PreviewSurface ownerPreview = owner.renderer;
                    GlChecks.checkInitialized(ownerPreview.valid, true);
                    GlChecks.checkThread(ownerPreview.owner);
                    ownerPreview.j(ownerSurface, true);
                } return;
        }
    }
}
