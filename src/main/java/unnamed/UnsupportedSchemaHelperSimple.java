/*
 * A BiAction singleton that always throws Errors2.unsupported(obj); its static block builds one
 * ProtoMessage property map from FieldInfo(1) and discards it.
 */
package unnamed;

public final class UnsupportedSchemaHelperSimple implements BiAction {
    public static final UnsupportedSchemaHelperSimple instance = new UnsupportedSchemaHelperSimple();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors2.unsupported(obj);
    }

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProtoMessage.class, new FieldInfo(1)));
    }
}
