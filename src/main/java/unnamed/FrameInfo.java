/*
 * An immutable holder of one flag set at construction.
 */
package unnamed;

/** The frame info of a camera output; d tells whether the camera transforms the frames. */
public final class FrameInfo {
    public final boolean d;

    public FrameInfo(boolean d) {
        this.d = d;
    }
}
