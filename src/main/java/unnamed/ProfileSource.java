/*
 * Fetches a camcorder profile for a camera and quality, or checks whether one exists.
 */
package unnamed;

import android.media.CamcorderProfile;

/** Looks up camcorder profiles. */
public interface ProfileSource {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    boolean hasCamcorderProfile(int cameraId, int quality);
}
