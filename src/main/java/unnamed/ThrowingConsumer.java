/*
 * Shared Encoder whose accept never returns normally: it throws whatever Errors2.unsupported
 * builds for the value.
 */
package unnamed;

public final class ThrowingConsumer implements Encoder {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        // Runs the ClassUtils property-map calls over ProxyType with tags 1, 2 and 3 once, at
        // class load.
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new FieldTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw Errors2.unsupported(value);
    }
}
