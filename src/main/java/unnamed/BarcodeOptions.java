/*
 * Carries the wanted barcode formats as one bit mask, fixed at construction.
 */
package unnamed;

/** Barcode scanner options: the formats to look for, as bits (256 is QR code). */
public final class BarcodeOptions {
    public final int formats;

    public BarcodeOptions(int formats) {
        this.formats = formats;
    }
}
