/*
 * Pairs a raw class with a static-typing flag, both fixed at construction.
 */
package unnamed;

/** A resolved type: its raw class, and whether its declared type is used rather than each value's class. */
public class JavaType {
    public final Class<?> rawClass;
    public final boolean staticTyping;

    public JavaType(Class<?> rawClass, boolean staticTyping) {
        this.rawClass = rawClass;
        this.staticTyping = staticTyping;
    }

    public boolean isStaticallyTyped() {
        return staticTyping;
    }

    /** True for plain Object, whose serializer can only be found from each value. */
    public boolean isResolved() {
        // Compares by identity, so only exactly Object.class counts; subclasses and interfaces do
        // not.
        return rawClass == Object.class;
    }
}
