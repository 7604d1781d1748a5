/*
 * Checks whether the barcode decoder classes are on the class path, and splits a barcode format
 * bit mask into single-bit values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureSupport {
    /** True when the barcode decoder ships with the app (it is on the class path). */
    public static boolean isModuleAvailable() {
        try {
            Class.forName("com.google.zxing.qrcode.QRCodeReader");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The same class-path check as isModuleAvailable; there is no separate test.
     */
    public static boolean isThickModelAvailable() {
        return isModuleAvailable();
    }

    /** The format bits of the options, one list entry per format. */
    public static List<Integer> convertOptions(BarcodeOptions options) {
        ArrayList<Integer> formats = new ArrayList<>();
        // Shifts through all 32 bits: after 1 << 31 the next shift gives 0 and ends the loop. For
        // example, formats 5 gives [1, 4] and formats 0 gives an empty list.
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((options.formats & bit) != 0) {
                formats.add(bit);
            }
        }
        return formats;
    }
}
