/*
 * An encoder that accepts no value: accept always throws the exception that
 * EncodingErrors.unsupportedValue builds and writes nothing to output. The static block runs once
 * when the class loads and nests property maps whose tags run from 1 through 6.
 */
package unnamed;

public final class DeepChainThrowingEncoder
implements Encoder {
    public static final DeepChainThrowingEncoder INSTANCE = new DeepChainThrowingEncoder();

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class,
                ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object value, Object output) {
        // The helper returns the exception and this line throws it, so accept never returns
        // normally.
        throw EncodingErrors.unsupportedValue(value);
    }
}
