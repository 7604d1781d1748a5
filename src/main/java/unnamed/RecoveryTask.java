/*
 * Holds the camera controller the recovery task acts on.
 */
package unnamed;

/** Closes a camera that is still closing when the task runs. */
public final class RecoveryTask {
    public final CameraController controller;

    public RecoveryTask(CameraController controller) {
        this.controller = controller;
    }
}
