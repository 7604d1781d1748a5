package unnamed;

public final class UnsupportedSchemaHelper implements BiAction {
    public static final UnsupportedSchemaHelper instance = new UnsupportedSchemaHelper();

    static {
        ClassUtils.register(ClassUtils.field(ProtoMessage.class, ClassUtils.withTag(ClassUtils.field(ProtoMessage.class, ClassUtils.withTag(ClassUtils.field(ProtoMessage.class, ClassUtils.withTag(ClassUtils.field(ProtoMessage.class, ClassUtils.withTag(ClassUtils.field(ProtoMessage.class, ClassUtils.withTag(ClassUtils.field(ProtoMessage.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors2.unsupported(obj);
    }
}
