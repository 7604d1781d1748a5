/*
 * Configures the camera preview use case and stands for it; it acts as its own builder.
 */
package unnamed;

import androidx.camera.core.Preview;

/** The preview use case. */
public final class UseCaseBuilder extends CameraUseCase {
    public static final int MODE_DEFAULT = 0;

    public final PreviewSettings config;
    public int mode;
    public Preview.SurfaceProvider surfaceProvider;

    public UseCaseBuilder(PreviewSettings config) {
        this.config = config;
    }

    /** Sets where the preview is shown; the preview is active once it has somewhere to go. */
    public final void setSurfaceProvider(Preview.SurfaceProvider provider) {
        this.surfaceProvider = provider;
        // Setting the provider to null stores it but sends no notice.
        if (provider != null) {
            notifyActive();
        }
    }

    /**
     * Returns this same object, so settings made before build stay in effect.
     */
    public final UseCaseBuilder build() {
        return this;
    }
}
