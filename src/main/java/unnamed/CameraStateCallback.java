/*
 * handle marks its controller REOPENING and posts a reopen task to the main looper, so the reopen
 * itself runs later on the main thread, not on the caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Reacts to camera device errors of its controller by reopening the camera. */
public final class CameraStateCallback {
    public final CameraController controller;
    /** Whether the app may use the camera now; a reopen closes the camera without it. */
    public volatile boolean cameraAccess = true;

    public CameraStateCallback(CameraController controller) {
        this.controller = controller;
    }

    public final boolean hasCameraAccess() {
        return this.cameraAccess;
    }

    /** Schedules a reopen of the camera. */
    public final void handle() {
        this.controller.state = CameraController.REOPENING;
        new Handler(Looper.getMainLooper()).post(new MultiTask(5, new CameraStateTask(this)));
    }
}
