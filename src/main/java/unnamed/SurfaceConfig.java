package unnamed;

import android.util.Size;
import android.view.Surface;

public final class SurfaceConfig extends ov {
    public final int kind;
    public final Object source;

    public SurfaceConfig(Surface surface) {
        super(ov.k, 0);
        this.kind = 0;
        this.source = surface;
    }

    public SurfaceConfig(Surface surface, Size size, int format) {
        super(size, format);
        this.kind = 0;
        this.source = surface;
    }

    public SurfaceConfig(bb1 surfaceRequest, Size size) {
        super(size, 34);
        this.kind = 1;
        this.source = surfaceRequest;
    }

    @Override
    public final zj0 f() {
        switch (kind) {
            case 0: return ny0.c((Surface) source);
            default: return ((bb1) source).f;
        }
    }
}
