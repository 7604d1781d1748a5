package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * kind picks the branch and fixes the runtime types of first and second; result is not read.
 */
public final class ConsumerDispatch implements es {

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

                yd yd1 = (yd) result;
                // Releases both the Surface and its SurfaceTexture.
                surface.release(); surfaceTexture.release(); return;
            case 1: jv jv1 = (jv) first;

                CloseableSurface va2 = (CloseableSurface) second;

                FrameSink xd1 = (FrameSink)result;
                // Closed first, then unmapped. The surface goes back to the preview only if a
                // mapping existed; null means there is nothing more to do.
                va2.close(); Object remove = jv1.h.remove(va2);

                Surface surface2 = (Surface) remove;
                if (surface2 != null) {
                    PreviewSurface previewSurface = jv1.a;
                    x50.d(previewSurface.a, true);
                    x50.c(previewSurface.c);
                    previewSurface.j(surface2, true);
                } return;
            // Same steps as kind 1, but for a zx owner.
            default: zx zx12 = (zx) first;

                CloseableSurface va22 = (CloseableSurface) second;

                FrameSink xd12 = (FrameSink)result;
                va22.close(); Object remove2 = zx12.h.remove(va22);

                Surface surface3 = (Surface) remove2;
                if (surface3 != null) {
                    PreviewSurface previewSurface2 = zx12.a;
                    x50.d(previewSurface2.a, true);
                    x50.c(previewSurface2.c);
                    previewSurface2.j(surface3, true);
                } return;
        }
    }
}
