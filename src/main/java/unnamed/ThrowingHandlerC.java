package unnamed;

public final class ThrowingHandlerC implements BiAction {
    public static final ThrowingHandlerC INSTANCE;

    static {
        INSTANCE = new ThrowingHandlerC();
        Class<FieldMarker> markerClass = FieldMarker.class;
        DescriptorChain.seal(DescriptorChain.attach(FieldMarker.class,
                DescriptorChain.withTag(DescriptorChain.attach(markerClass, new MarkerValue(1)), 2)));
    }

    @Override  // unnamed.BiAction
    public final void accept(Object subject, Object value) {
        throw Errors2.unexpected(subject);
    }
}
