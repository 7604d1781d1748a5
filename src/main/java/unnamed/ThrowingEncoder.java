/*
 * An encoder that rejects every value: accept always throws the exception that
 * EncodingErrors.unsupportedValue builds and writes nothing to output. The static block runs once
 * when the class loads and nests property maps whose tags run from 1 through 5.
 */
package unnamed;

public final class ThrowingEncoder
implements Encoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new FieldTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object value, Object output) {
        // The exception comes back from the helper and is thrown here, so accept never returns
        // normally.
        throw EncodingErrors.unsupportedValue(value);
    }
}
