/*
 * Carries one surface request. The size, side and dynamic range are fixed at construction, while
 * the listener and its executor are attached later by bindCamera. provide completes the future f
 * with the first surface only.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * A request for a surface of the given resolution, for the front or the back input; f completes
 * with the surface provided, c is its dynamic range. A listener bound to the camera hears of
 * frame info.
 */
public final class OutputSurfaceRequest {
    public final Size resolution;
    public final boolean front;
    public final DynamicRange c;
    public final ResolvableFuture<Surface> f = ResolvableFuture.create();
    /**
     * Null until bindCamera runs; this field and listener are always set together.
     */
    public Executor listenerExecutor;
    public StateObserver listener;

    public OutputSurfaceRequest(Size resolution, boolean front, DynamicRange c) {
        this.resolution = resolution;
        this.front = front;
        this.c = c;
    }

    public final void bindCamera(Executor executor, StateObserver listener) {
        this.listenerExecutor = executor;
        this.listener = listener;
    }

    /** Hands the surface over; a surface given after the first is refused through the result listener. */
    public final void provide(Surface surface, Executor executor, Consumer resultListener) {
        // ResolvableFuture.set returns false when the future is already done, either set earlier
        // or cancelled. That surface then goes back through the result listener on the given
        // executor.
        if (!this.f.set(surface)) {
            executor.execute(new SurfaceCallbackTask(resultListener, surface, 0));
        }
    }
}
