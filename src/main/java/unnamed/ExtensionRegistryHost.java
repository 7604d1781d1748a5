/*
 * Callers must handle registryClass being null, since it is a constant.
 */
package unnamed;

/** Where the full (non-lite) extension registry would be found; the lite build has none. */
public abstract class ExtensionRegistryHost {
    public static final Class registryClass = null;
}
