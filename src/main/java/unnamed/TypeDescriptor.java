/*
 * A JavaType for a plain class, adding nothing to its parent.
 */
package unnamed;

public final class TypeDescriptor extends JavaType {
    public TypeDescriptor(Class<?> rawClass, boolean staticTyping) {
        super(rawClass, staticTyping);
    }
}
