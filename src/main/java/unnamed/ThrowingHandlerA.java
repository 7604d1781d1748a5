package unnamed;

public final class ThrowingHandlerA implements BiAction {
    public static final ThrowingHandlerA INSTANCE;

    static {
        INSTANCE = new ThrowingHandlerA();
        Class<FieldMarker> markerClass = FieldMarker.class;
        DescriptorChain.seal(DescriptorChain.attach(FieldMarker.class,
                DescriptorChain.withTag(DescriptorChain.attach(markerClass, new MarkerValue(1)), 2)));
    }

    @Override  // unnamed.BiAction
    public final void accept(Object subject, Object value) {
        throw Errors2.unexpected(subject);
    }
}
