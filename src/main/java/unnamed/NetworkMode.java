/*
 * Lists the three ways entry candidates can be tried; Normal is the only one that is not forced.
 */
package unnamed;

/** How entry candidates are tried; the forced modes come from the debug setting. */
public enum NetworkMode {
    Normal,
    ForceFallbacksAfterPlain,
    ForceFallbacksOnly,
}
