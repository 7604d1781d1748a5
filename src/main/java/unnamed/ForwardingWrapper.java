/*
 * An abstract BaseNode that only passes its default instance up to the superclass.
 */
package unnamed;

public abstract class ForwardingWrapper extends BaseNode {
    public ForwardingWrapper(Delegate defaultInstance) {
        super(defaultInstance);
    }
}
