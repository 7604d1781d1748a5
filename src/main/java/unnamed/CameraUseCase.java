/*
 * notifyActive sets the volatile active flag; nothing here sets it back to false.
 */
package unnamed;

/** A use of the camera (preview, analysis) that can be bound to it. */
public abstract class CameraUseCase {
    /** Whether the use case wants camera output. */
    public volatile boolean active;

    public final void notifyActive() {
        this.active = true;
    }
}
