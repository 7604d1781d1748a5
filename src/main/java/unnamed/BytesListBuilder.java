package unnamed;

/**
 * A BaseNode builder for one message type that adds nothing.
 */
public final class BytesListBuilder extends BaseNode {
    public BytesListBuilder(GeneratedMessageLiteBase defaultInstance) {
        super(defaultInstance);
    }
}
