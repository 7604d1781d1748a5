/*
 * A PreviewSurface subclass adding two mutable integer texture ids.
 */
package unnamed;

/** A renderer that draws from two input textures, a front and a back one. */
public final class DualTextureRenderer extends PreviewSurface {
    public int frontTextureId;
    public int backTextureId;
}
