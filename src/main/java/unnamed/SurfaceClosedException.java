/*
 * Checked exception that carries the ManagedSurface involved, so a catcher can tell which surface
 * had already been closed.
 */
package unnamed;

/** A surface was closed before it could be used. */
public final class SurfaceClosedException extends Exception {
    public final ManagedSurface surface;

    public SurfaceClosedException(String message, ManagedSurface surface) {
        super(message);
        this.surface = surface;
    }
}
