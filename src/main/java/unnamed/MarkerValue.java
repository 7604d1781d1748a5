/*
 * FieldTag subtype that passes its tag to the parent unchanged.
 */
package unnamed;

public final class MarkerValue extends FieldTag {
    public MarkerValue(int tag) {
        super(tag);
    }
}
