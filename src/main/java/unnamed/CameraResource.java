/*
 * close runs its callback at most once: the callback is taken and cleared under the object's lock,
 * so only the first close runs it, even when two threads close at once.
 */
package unnamed;

/** One camera frame: its luminance plane, row by row. Closing it lets the next frame come. */
public final class CameraResource implements ImageFrame {
    public final int width;
    public final int height;
    public final byte[] luminance;
    private Runnable onClose;

    public CameraResource(int width, int height, byte[] luminance, Runnable onClose) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
        this.onClose = onClose;
    }

    @Override
    public final void close() {
        Runnable action;
        synchronized (this) {
            action = this.onClose;
            this.onClose = null;
        }
        if (action != null) {
            // The callback runs outside this lock, so it can take other locks, such as
            // CameraCore's configLock, while this one is not held.
            action.run();
        }
    }
}
