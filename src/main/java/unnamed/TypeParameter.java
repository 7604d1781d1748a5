/*
 * A FieldTag subclass that only passes its tag through.
 */
package unnamed;

public final class TypeParameter extends FieldTag {
    public TypeParameter(int tag) {
        super(tag);
    }
}
