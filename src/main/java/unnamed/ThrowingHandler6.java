/*
 * Singleton BiAction whose accept always throws the exception that Errors2.unsupported builds from
 * the value, ignoring arg.
 */
package unnamed;

public final class ThrowingHandler6 implements BiAction {
    public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

    @Override
    public final void accept(Object value, Object arg) {
        throw Errors2.unsupported(value);
    }

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new FieldTag(1)), 2)));
    }
}
