/*
 * A base type holding one fixed integer tag for its subclasses.
 */
package unnamed;

public class FieldTag implements ProxyType {
    public final int tag;

    public FieldTag(int tag) {
        this.tag = tag;
    }
}
