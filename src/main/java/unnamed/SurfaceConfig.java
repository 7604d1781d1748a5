/*
 * ManagedSurface whose source is picked by the constructor. The Surface constructors set kind 0,
 * and f then returns an already-completed future of that surface. The request constructor sets
 * kind 1 and fixes the format at 34, and f then returns the request's own future f.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class SurfaceConfig extends ManagedSurface {
    public final int kind;
    public final Object source;

    public SurfaceConfig(Surface surface) {
        super(ManagedSurface.NO_SIZE, 0);
        this.kind = 0;
        this.source = surface;
    }

    public SurfaceConfig(Surface surface, Size size, int format) {
        super(size, format);
        this.kind = 0;
        this.source = surface;
    }

    public SurfaceConfig(OutputSurfaceRequest surfaceRequest, Size size) {
        super(size, 34);
        this.kind = 1;
        this.source = surfaceRequest;
    }

    @Override
    public final ListenableFuture f() {
        switch (kind) {
            case 0: return Futures.immediateFuture((Surface) source);
            default: return ((OutputSurfaceRequest) source).f;
        }
    }
}
