/*
 * Carries one untyped payload, stored as given, for a retry task to act on later.
 */
package unnamed;

/** Retries a camera (payload: its CameraController) that is still configured when the task runs. */
public final class ControllerRetryTask {
    public final Object payload;

    public ControllerRetryTask(Object payload) {
        this.payload = payload;
    }
}
