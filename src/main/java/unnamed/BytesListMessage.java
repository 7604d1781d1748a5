/*
 * Lite protobuf message holding a repeated list of item messages; a shared default instance is
 * registered at class load, builders start from it, and the runtime queries type facts through
 * dynamicMethod.
 */
package unnamed;

public final class BytesListMessage extends GeneratedMessageLite implements MessageAccessor {
    private static final BytesListMessage DEFAULT_INSTANCE = new BytesListMessage();
    private ProtobufList items = ProtoDefaults.EMPTY_LIST;

    static {
        GeneratedMessage.registerDefaultInstance(BytesListMessage.class, DEFAULT_INSTANCE);
    }

    public static BytesListBuilder newBuilder() {
        return (BytesListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The list starts as the shared empty list, so the first add swaps in a mutable copy and later
     * adds reuse it while it stays mutable; an immutable list of 3 items, for example, is copied
     * into one of capacity 6.
     */
    public static void addItem(final BytesListMessage msg, final ItemMessage value) {
        ProtobufList currentList = msg.items;
        if (!((MutableListBase) currentList).mutable) {
            int size = currentList.size();
            // Replace the immutable list with a mutable copy of doubled capacity (10 when empty).
            final int newSize = size == 0 ? 10 : size + size;
            msg.items = currentList.mutableCopyWithCapacity(newSize);
        }
        msg.items.add(value);
    }

    @Override
    public Object dynamicMethod(int op, GeneratedMessage params) {
        // Ops are shifted down by one, so op 1 returns 1 and op 6 returns the default instance,
        // which the text printer uses to test a field for its default; op 2 and unlisted ops
        // return null.
        switch (op - 1) {
            case 0:
                return (byte) 1;

            case 2: // schema info
                final Object[] regs = {"", ItemMessage.class};
                final BytesListMessage msg = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(msg, "", regs);

            case 3: // new instance
                return new BytesListMessage();

            case 4: // builder
                return new BytesListBuilder(DEFAULT_INSTANCE);

            case 5: // default instance
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }
}
