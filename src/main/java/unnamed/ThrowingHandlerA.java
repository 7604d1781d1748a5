/*
 * Two-argument action whose accept always throws the error built from its subject. Loading the
 * class builds a FieldMarker property map tagged 2 around MarkerValue(1).
 */
package unnamed;

public final class ThrowingHandlerA implements BiAction {
    public static final ThrowingHandlerA INSTANCE;

    static {
        INSTANCE = new ThrowingHandlerA();
        Class<FieldMarker> markerClass = FieldMarker.class;
        ClassUtils.toProperties(ClassUtils.propertyMap(FieldMarker.class,
                ClassUtils.withTag(ClassUtils.propertyMap(markerClass, new MarkerValue(1)), 2)));
    }

    @Override  // unnamed.BiAction
    public final void accept(Object subject, Object value) {
        throw Errors2.unsupported(subject);
    }
}
