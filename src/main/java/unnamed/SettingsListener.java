/*
 * Callback interface with one method that receives a camera frame.
 */
package unnamed;

/** Analyzes one camera frame; the frame must be closed when done with. */
public interface SettingsListener {
    void onSettings(CameraResource frame);
}
