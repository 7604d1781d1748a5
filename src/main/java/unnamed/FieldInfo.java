/*
 * A FieldTag with no added state; it only passes the tag up.
 */
package unnamed;

public final class FieldInfo extends FieldTag {
    public FieldInfo(int tag) {
        super(tag);
    }
}
