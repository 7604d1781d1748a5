package unnamed;

public final class UnsupportedSchemaHelperTwo implements BiAction {
    public static final UnsupportedSchemaHelperTwo instance = new UnsupportedSchemaHelperTwo();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors2.unsupported(obj);
    }

    static {
        ClassUtils.register(ClassUtils.structField(ProxyType.class, ClassUtils.annotateTag(ClassUtils.structField(ProxyType.class, ClassUtils.annotateTag(ClassUtils.structField(ProxyType.class, new ArgumentHolder(1)), 2)), 3)));
    }
}
