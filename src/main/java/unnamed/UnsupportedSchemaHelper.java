/*
 * A BiAction singleton whose accept always throws the exception that Errors2.unsupported builds
 * from its first argument. The static block builds a chain of ProtoMessage property maps, starting
 * from FieldInfo(1) and tagged 2 through 6 from the inside out, and discards the result.
 */
package unnamed;

public final class UnsupportedSchemaHelper implements BiAction {
    public static final UnsupportedSchemaHelper instance = new UnsupportedSchemaHelper();

    static {
        ClassUtils.toProperties(ClassUtils.propertyMap(ProtoMessage.class, ClassUtils.withTag(ClassUtils.propertyMap(ProtoMessage.class, ClassUtils.withTag(ClassUtils.propertyMap(ProtoMessage.class, ClassUtils.withTag(ClassUtils.propertyMap(ProtoMessage.class, ClassUtils.withTag(ClassUtils.propertyMap(ProtoMessage.class, ClassUtils.withTag(ClassUtils.propertyMap(ProtoMessage.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The second argument is ignored, and the exception is built and thrown on every call.
        throw Errors2.unsupported(obj);
    }
}
