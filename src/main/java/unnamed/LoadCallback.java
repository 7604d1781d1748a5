/*
 * Callers receive onLoaded with the loaded RegistryOwner, or onFailed with the error.
 */
package unnamed;

/** Told when the emoji metadata is loaded or failed to load. */
public interface LoadCallback {
    void onLoaded(RegistryOwner metadata);

    void onFailed(Throwable error);
}
