package unnamed;

import android.hardware.camera2.TotalCaptureResult;

/** An action that waits for a capture result it matches. */
public interface PendingAction {
    /**
     * Tests each camera capture result to find the one the action is waiting for.
     */
    boolean matches(TotalCaptureResult result);
}
