/*
 * Holds the surface request currently being served; the field is mutable and starts as null.
 */
package unnamed;

/** A preview drawn in a TextureView: the surface request it serves. */
public final class TextureViewImplementation {
    public OutputSurfaceRequest surfaceRequest;
}
