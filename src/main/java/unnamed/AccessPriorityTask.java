/*
 * Only holds the listener; nothing in this class calls it.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

/** Tells a camera availability listener that camera access priorities changed. */
public final class AccessPriorityTask {
    /**
     * Set once in the constructor and may be null.
     */
    public final CameraManager.AvailabilityCallback listener;

    public AccessPriorityTask(CameraManager.AvailabilityCallback listener) {
        this.listener = listener;
    }
}
