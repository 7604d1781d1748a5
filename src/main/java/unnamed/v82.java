package unnamed;

public final class v82 extends BaseNode {
    public v82(GeneratedMessageLiteBase defaultInstance) {
        super(defaultInstance);
    }
}
