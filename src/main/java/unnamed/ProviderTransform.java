/*
 * Declares a single-method mapping from one object to another.
 */
package unnamed;

/** Maps a value to another, synchronously. */
public interface ProviderTransform {
    Object provideCamera(Object input);
}
