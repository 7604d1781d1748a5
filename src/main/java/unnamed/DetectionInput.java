/*
 * Bundles a luminance byte array with its width and height, storing the array without copying it.
 */
package unnamed;

/** One image handed to a detector: its luminance plane, row by row. */
public final class DetectionInput {
    public final byte[] luminance;
    public final int width;
    public final int height;

    public DetectionInput(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }
}
