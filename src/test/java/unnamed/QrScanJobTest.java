/*
 * Covers the QR path into the import tab. MainActivity launches QrScannerActivity for a result,
 * the scanner reads frames through CameraRepository, and a code it accepts is passed back and
 * imported. Frames come from a PNG file named in a system property that CameraRepository reads;
 * the property is cleared after each test, so later tests see no frame. Scanning ends
 * asynchronously, so tests poll with finishesWithin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.allalia.mobile.app.MainActivity;
import com.allalia.mobile.app.QrScannerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cloud.allalia.android.R;

@RunWith(RobolectricTestRunner.class)
public class QrScanJobTest {
    /** Points the camera stand-in at a PNG holding a QR code of text. */
    private static void showToCamera(String text) throws Exception {
        // 400 by 400 is both the QR size and the bitmap size, so each matrix cell maps to exactly
        // one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("frame", ".png");
        // deleteOnExit removes the file when the JVM exits, not at the end of the test.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting the property again replaces the frame, which lets a test change the picture
        // during a scan.
        System.setProperty(CameraRepository.FRAME_FILE_PROPERTY, file.getPath());
    }

    @After
    public void coverCamera() {
        System.clearProperty(CameraRepository.FRAME_FILE_PROPERTY);
    }

    /**
     * Polls for up to millis, idling the main looper on each check so work posted to it runs. It
     * gives false if the activity never starts finishing.
     */
    private static boolean finishesWithin(Activity activity, long millis) throws InterruptedException {
        return TestCodes.waitFor(millis, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.isFinishing();
        });
    }

    /**
     * Builds MainActivity and selects the import tab, where the scan button is.
     */
    private static MainActivity importTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomNavigationView>findViewById(R.id.bottomNav).setSelectedItemId(R.id.nav_import);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void scannedCodeIsImported() throws Exception {
        // Camera permission is granted up front; without it the scanner asks for permission
        // instead of scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String code = TestCodes.valid();
        showToCamera(code);
        MainActivity main = importTab();
        main.findViewById(R.id.scanButton).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scanner is built from the exact intent MainActivity started. Its result is handed
        // back with that same intent, so MainActivity matches it to its request.
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, request).setup().get();
        assertTrue(finishesWithin(scanner, 10000));
        ShadowActivity result = shadowOf(scanner);
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // With no further click, the scanned code both fills the key field and is stored.
        assertEquals(code, main.<EditText>findViewById(R.id.keyInput).getText().toString());
        assertEquals(code, PrefsProvider.get(main).getString("allalia.connection_code", null));
    }

    @Test
    public void otherQrKeepsScanningUntilACode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A QR that is not a connection code must not end the scan. After 1500 ms the scanner is
        // still open, and a valid frame swapped in afterwards ends it.
        showToCamera("https://127.0.0.1/not-a-key");
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        assertFalse(finishesWithin(scanner, 1500));
        showToCamera(TestCodes.valid());
        assertTrue(finishesWithin(scanner, 10000));
    }

    @Test
    public void resultWithoutCodeShowsToast() {
        MainActivity main = importTab();
        main.findViewById(R.id.scanButton).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A result whose SCAN_RESULT is not a code shows the not-found toast instead of importing
        // anything.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://127.0.0.1/"));
        assertEquals(main.getString(R.string.qr_code_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionOrCloseFinishes() {
        QrScannerActivity denied = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, and a denial finishes the scanner.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertTrue(denied.isFinishing());
        QrScannerActivity closed = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        // The close button finishes the scanner as well.
        closed.findViewById(R.id.closeButton).performClick();
        assertTrue(closed.isFinishing());
    }
}
