/*
 * Stateless singleton; INSTANCE is the only instance this class creates.
 */
package unnamed;

/** Selects the camera to bind: the back camera. */
public final class LifecycleOwnerScope {
    public static final LifecycleOwnerScope INSTANCE = new LifecycleOwnerScope();
}
