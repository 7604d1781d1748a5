// Stand-in for the device camera (hardware, not available here): frames come from an image file.
package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * The app's camera provider (what CameraX calls the process camera provider) without camera
 * hardware. Binding works as usual, but the frames that analysis
 * use cases get are read from an image file named by the system property
 * {@link CameraRepository#FRAME_FILE_PROPERTY}; no preview stream is produced.
 */
public final class CameraProvider {
    public static final CameraProvider instance = new CameraProvider();

    public final Object lock = new Object();
    /** The initialization of the camera system, made once on first request. */
    public FutureWrapper initFuture;
    public ContextHolder cameraX;
    public Context context;
    public final CameraRepository registry = new CameraRepository();

    /** Sets the camera operating mode (0 unset, 1 single camera, 2 concurrent cameras). */
    public static void setMode(CameraProvider provider, int mode) {
        ContextHolder system = provider.cameraX;
        if (system != null && system.infoHolder != null) {
            system.infoHolder.config.mode = mode;
        }
    }

    /**
     * The selector argument is ignored and nothing is returned, whereas CameraX's bindToLifecycle
     * picks the camera by the selector and returns the bound Camera.
     */
    public final void bindToLifecycle(LifecycleOwner owner, LifecycleOwnerScope selector, CameraUseCase... useCases) {
        this.registry.bind(owner, useCases);
    }
}
