package unnamed;

/** A preview drawn in a TextureView: h is the surface request it serves. */
public final class PreviewView2 {
    public OutputSurfaceRequest h;
}
