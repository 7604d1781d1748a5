/*
 * Another FieldTag subclass that only passes its tag through.
 */
package unnamed;

public final class ValueFactory extends FieldTag {
    public ValueFactory(int tag) {
        super(tag);
    }
}
