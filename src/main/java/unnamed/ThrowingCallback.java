/*
 * Shared BiAction whose accept always throws the exception that Errors2.unsupported builds from
 * its first argument.
 */
package unnamed;

public final class ThrowingCallback implements BiAction {
    public static final ThrowingCallback INSTANCE = new ThrowingCallback();

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ServiceType.class, new ServiceFactory(1)));
    }

    @Override
    public void accept(Object o, Object o2) {
        throw Errors2.unsupported(o);
    }
}
