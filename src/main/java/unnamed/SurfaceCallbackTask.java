/*
 * Runnable that hands the consumer a SurfaceResult for its surface when run; kind 0 reports code
 * 3, and any other kind reports code 4.
 */
package unnamed;

import android.view.Surface;

import androidx.core.util.Consumer;

public final class SurfaceCallbackTask implements Runnable {
    public final int kind;
    public final Consumer consumer;
    public final Surface surface;

    public SurfaceCallbackTask(Consumer consumer, Surface surface, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: this.consumer.accept(new SurfaceResult(3, this.surface)); break;
            default: this.consumer.accept(new SurfaceResult(4, this.surface));
        }
    }
}
