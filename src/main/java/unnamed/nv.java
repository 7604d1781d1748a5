package unnamed;

/** A surface was closed before it could be used. */
public final class nv extends Exception {
    public final ManagedSurface surface;

    public nv(String message, ManagedSurface surface) {
        super(message);
        this.surface = surface;
    }
}
