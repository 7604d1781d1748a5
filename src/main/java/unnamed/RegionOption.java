/*
 * Holds an immutable pair of a region code and its display label for the picker.
 */
package unnamed;

/** A region the picker offers: its code (region id) and the label shown. */
public final class RegionOption {
    public final String code;
    public final String label;

    public RegionOption(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
