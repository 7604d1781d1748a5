/*
 * Forwards every RenderTarget call unchanged to the target passed to the constructor and returns
 * its results as they are. It keeps no state of its own, so the preview state, crop rect, rotation
 * and listener all live in the delegate.
 */
package unnamed;

import android.graphics.Rect;

public final class DelegatingSurface implements RenderTarget {
    public final RenderTarget delegate;

    public DelegatingSurface(RenderTarget delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Result getPreviewState() {
        return delegate.getPreviewState();
    }

    @Override
    public final void setPreviewState(Result state) {
        delegate.setPreviewState(state);
    }

    @Override
    public final void stop() {
        delegate.stop();
    }

    @Override
    public final Rect getCropRect() {
        return delegate.getCropRect();
    }

    @Override
    public final void setRotation(int i) {
        delegate.setRotation(i);
    }

    @Override
    public final void onFrame(FrameEvent event) {
        delegate.onFrame(event);
    }

    @Override
    public final void setListener(SurfaceListener listener) {
        delegate.setListener(listener);
    }
}
