/*
 * Wraps an OptionsBuilder whose entries are looked up by string keys such as TARGET_ROTATION.
 */
package unnamed;

/** The configuration of an image analysis use case. */
public final class ImageConfig {
    /** Option: the rotation of the frames, as a Surface.ROTATION_* value. */
    public static final String TARGET_ROTATION = "targetRotation";

    public final OptionsBuilder options;

    public ImageConfig(OptionsBuilder options) {
        this.options = options;
    }
}
