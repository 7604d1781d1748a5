package unnamed;

public final class z02 extends RawMessageInfo {
    public z02(GeneratedMessageLiteBase defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
