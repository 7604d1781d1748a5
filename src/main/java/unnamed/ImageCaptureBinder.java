/*
 * Camera use case that holds its fixed config, a lock object, a CameraCore and a callback field
 * that may be replaced later.
 */
package unnamed;

/** The image analysis use case: its analyzer gets camera frames through core. */
public final class ImageCaptureBinder extends CameraUseCase {
    public final ImageConfig config;
    public final Object lock = new Object();
    public final CameraCore core = new CameraCore();
    public CameraCallback callback;

    public ImageCaptureBinder(ImageConfig config) {
        this.config = config;
    }
}
