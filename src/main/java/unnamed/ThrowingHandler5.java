/*
 * Shared BiAction whose accept always throws the error built by Errors2.unsupported from its first
 * argument. Its static block runs ClassUtils property-mapping calls on TargetType once, when the
 * class loads.
 */
package unnamed;

public final class ThrowingHandler5 implements BiAction {
    public static final ThrowingHandler5 INSTANCE = new ThrowingHandler5();

    static {
        Class<TargetType> targetClass = TargetType.class;
        ClassUtils.toProperties(ClassUtils.propertyMap(TargetType.class, ClassUtils.withTag(ClassUtils.propertyMap(targetClass, new TypeParameter(1)), 2)));
    }

    @Override
    public final void accept(Object select, Object select2) {
        throw Errors2.unsupported(select);
    }
}
