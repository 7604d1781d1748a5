/*
 * Keeps the callback that scheduled it and a volatile cancel flag that other threads see.
 */
package unnamed;

/** A scheduled reopen of a camera; it does nothing once cancelled. */
public final class CameraStateTask {
    public final CameraStateCallback owner;
    public volatile boolean cancelled;

    public CameraStateTask(CameraStateCallback owner) {
        this.owner = owner;
    }
}
