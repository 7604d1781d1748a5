/*
 * A BiAction singleton that always throws Errors2.unsupported for its first argument. Its static
 * block builds ProxyType property maps from ArgumentHolder(1), tagged 2 and then 3, and discards
 * the result.
 */
package unnamed;

public final class UnsupportedSchemaHelperTwo implements BiAction {
    public static final UnsupportedSchemaHelperTwo instance = new UnsupportedSchemaHelperTwo();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors2.unsupported(obj);
    }

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, ClassUtils.withTag(ClassUtils.propertyMap(ProxyType.class, new ArgumentHolder(1)), 2)), 3)));
    }
}
