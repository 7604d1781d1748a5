/*
 * FieldTag subclass that only passes its tag number to the parent.
 */
package unnamed;

public final class ServiceFactory extends FieldTag {
    public ServiceFactory(int tag) {
        super(tag);
    }
}
