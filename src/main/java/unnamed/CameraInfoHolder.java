/*
 * Exposes one mutable Coordinator whose mode starts at 0 until something sets it.
 */
package unnamed;

/** The camera factory of the camera system; config coordinates the cameras in use. */
public final class CameraInfoHolder {
    public final Coordinator config = new Coordinator();

    public static final class Coordinator {
        /** 0 unset, 1 single camera, 2 concurrent cameras. */
        public int mode;
    }
}
