/*
 * Holds only the name of a setup, which is fixed at construction.
 */
package unnamed;

/** A capture session setup that the camera adds on its own. */
public final class CaptureSetup {
    public final String name;

    public CaptureSetup(String name) {
        this.name = name;
    }
}
