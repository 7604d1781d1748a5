/*
 * BiAction singleton whose accept never returns normally: it throws the error built by
 * Errors2.unsupported for the enclosed object. Loading the class runs a ClassUtils property
 * mapping over ProxyType.
 */
package unnamed;

public final class ThrowingHandler0 implements BiAction {
    public static final ThrowingHandler0 INSTANCE = new ThrowingHandler0();

    @Override
    public final void accept(Object enclosed, Object throwable) {
        throw Errors2.unsupported(enclosed);
    }

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, new ArgumentHolder(1)));
    }
}
