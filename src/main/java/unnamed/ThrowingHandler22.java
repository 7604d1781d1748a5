/*
 * BiAction singleton whose accept never returns normally: it throws the error built by
 * Errors2.unsupported for the enclosed object. Loading the class runs a nested ClassUtils property
 * mapping over ProxyType.
 */
package unnamed;

public final class ThrowingHandler22 implements BiAction {
    public static final ThrowingHandler22 INSTANCE = new ThrowingHandler22();

    @Override
    public final void accept(Object enclosed, Object throwable) {
        throw Errors2.unsupported(enclosed);
    }

    static {
        // ProxyType is mapped three times, tagged 2 and then 3, around an innermost
        // ArgumentHolder(1).
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new ArgumentHolder(1)), 2)), 3)));
    }
}
