/*
 * One-method interface through which a preview receives each OutputSurfaceRequest.
 */
package unnamed;

/** Takes the surface requests of a preview. */
public interface SurfaceSink {
    void receive(OutputSurfaceRequest request);
}
