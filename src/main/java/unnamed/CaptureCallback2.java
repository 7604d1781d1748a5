package unnamed;

import android.hardware.camera2.TotalCaptureResult;

/**
 * Callback for completed camera captures.
 */
public interface CaptureCallback2 {

    /**
     * Invoked with the result metadata of a finished capture.
     *
     * @param result The total output metadata from the capture.
     */
    void onCaptureCompleted(TotalCaptureResult result);

    /**
     * Besides the capture callback, implementers must also provide these limit, listener, weight
     * and reset members.
     */
    public float getLimit();

    public void setListener(ConfigBuilder builder);

    public float getWeight();

    public void reset();
}
