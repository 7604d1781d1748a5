/*
 * A shared BiAction whose accept never returns normally: it throws whatever Errors2.unsupported
 * builds from the first argument.
 */
package unnamed;

public final class RethrowingCallback implements BiAction {
    public static final RethrowingCallback INSTANCE = new RethrowingCallback();

    static {
        // Builds nested ProxyType property maps, tagged 2 to 4 around ArgumentHolder(1), and
        // discards the result.
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new ArgumentHolder(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw Errors2.unsupported(first);
    }
}
