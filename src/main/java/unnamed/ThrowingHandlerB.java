/*
 * Two-argument action whose accept always throws the error built from its subject. Loading the
 * class builds a FieldMarker property map around MarkerValue(1), nested four times with tags 2, 4,
 * 5 and 6 from inside out. All four class locals refer to FieldMarker.
 */
package unnamed;

public final class ThrowingHandlerB implements BiAction {
    public static final ThrowingHandlerB INSTANCE;

    static {
        INSTANCE = new ThrowingHandlerB();
        Class<FieldMarker> firstClass = FieldMarker.class;
        Class<FieldMarker> secondClass = FieldMarker.class;
        Class<FieldMarker> thirdClass = FieldMarker.class;
        Class<FieldMarker> fourthClass = FieldMarker.class;
        ClassUtils.toProperties(ClassUtils.propertyMap(FieldMarker.class,
                ClassUtils.withTag(ClassUtils.propertyMap(fourthClass,
                        ClassUtils.withTag(ClassUtils.propertyMap(thirdClass,
                                ClassUtils.withTag(ClassUtils.propertyMap(secondClass,
                                        ClassUtils.withTag(ClassUtils.propertyMap(firstClass, new MarkerValue(1)), 2)), 4)), 5)), 6)));
    }

    @Override  // unnamed.BiAction
    public final void accept(Object subject, Object value) {
        throw Errors2.unsupported(subject);
    }
}
