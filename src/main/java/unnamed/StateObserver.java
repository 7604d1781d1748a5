/*
 * One-method callback interface that receives the FrameInfo of a camera output.
 */
package unnamed;

/** Told of the frame info of a camera output. */
public interface StateObserver {
    void updateOutputMode(FrameInfo info);
}
