package unnamed;

public final class ra2 extends MessageFactory {
    public ra2(int kind, GeneratedMessageLiteBase defaultInstance) {
        super(kind, defaultInstance);
    }
}
