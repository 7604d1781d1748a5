/*
 * Forwards one camera device state change, fixed at construction, to the
 * CameraDevice.StateCallback stored in a CallbackHolder when run.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public final class CameraStateDispatcher implements Runnable {
    public final int kind;
    public final CallbackHolder owner;
    public final CameraDevice device;

    public CameraStateDispatcher(CallbackHolder callbackHolder, CameraDevice cameraDevice, int i) {
        this.kind = i;
        this.owner = callbackHolder;
        this.device = cameraDevice;
    }

    @Override
    public final void run() {
        int i = this.kind;
        CameraDevice cameraDevice = this.device;
        CallbackHolder callbackHolder = this.owner;
        // Kind 0 reports onClosed, kind 1 onDisconnected, and every other value onOpened; the
        // holder's callback must be a StateCallback or the cast throws ClassCastException.
        switch (i) {
            case 0:
                ((CameraDevice.StateCallback) callbackHolder.callback).onClosed(cameraDevice);
                return;
            case 1:
                ((CameraDevice.StateCallback) callbackHolder.callback).onDisconnected(cameraDevice);
                return;
            default:
                ((CameraDevice.StateCallback) callbackHolder.callback).onOpened(cameraDevice);
                return;
        }
    }
}
