/*
 * Links the permission launcher and the frame analyzer to QrScannerActivity: granting the
 * permission calls startScanning, denying it finishes the activity, and deliver runs each frame
 * through the activity's barcode scanner and adds result and cleanup listeners to the task.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.allalia.mobile.app.QrScannerActivity;

/**
 * The scanner's camera callbacks: the answer to the camera permission request, and the analyzer
 * of each camera frame.
 */
public final class CameraCallback implements ActivityResultCallback<Boolean> {
    public final QrScannerActivity activity;

    public CameraCallback(QrScannerActivity activity) {
        this.activity = activity;
    }

    /** With the permission the scan starts; without it the screen closes. */
    @Override
    public final void onActivityResult(Boolean granted) {
        if (granted) {
            this.activity.startScanning();
        } else {
            this.activity.finish();
        }
    }

    /**
     * Looks for barcodes in the frame; the codes found go to the scan result check. The frame is
     * closed once the search is over, so the next one can come.
     */
    public final void deliver(CameraResource frame) {
        // Only the luminance plane goes to detection; width and height tell the detector how to
        // read its rows.
        OptionalValue task = this.activity.barcodeScanner.process(new DetectionInput(frame.luminance, frame.width, frame.height));
        task.addOnSuccessListener(new QrScanController(8, new ConnectionStateBinder(4, this.activity)));
        // The frame is released from the complete listener rather than the success one, so
        // releasing it does not depend on codes being found.
        task.addOnCompleteListener(new QrScanController(9, frame));
    }
}
