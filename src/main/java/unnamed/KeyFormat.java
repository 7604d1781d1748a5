/*
 * A protobuf-lite style message with two int fields, keySize_ and version_, built on
 * GeneratedMessageLiteBase. dynamicMethod answers the base class's requests by kind, returning the
 * initialized flag, schema info, a new instance, a builder, the shared default instance or a
 * lazily made parser. parseFrom hands the default instance to the base partial parser as the
 * prototype. The static block registers that default under this class.
 */
package unnamed;

public final class KeyFormat extends GeneratedMessageLiteBase {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    private static final KeyFormat DEFAULT_INSTANCE = new KeyFormat();
    private int keySize_;
    private int version_;

    public final int getKeySize() {
        return this.keySize_;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The switch index comes from Errors2.dispatchKind(i); any index outside 0 to 6 reaches
        // Checks2.unreachable.
        switch (Errors2.dispatchKind(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Schema info lists the field names in declaration order, keySize_ then version_,
                // with an empty info string.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new ForwardingNode(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the class ensures only one GeneratedParser is
                    // stored in the volatile PARSER.
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                Checks2.unreachable();
                return null;
        }
    }

    /**
     * Writes the field directly with no range check, so any int, including a negative one, is
     * stored.
     */
    public static void setKeySize(KeyFormat keyFormat, int value) {
        keyFormat.keySize_ = value;
    }

    public static ForwardingNode newBuilder() {
        return (ForwardingNode) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormat parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidMessageException {
        return (KeyFormat) GeneratedMessageLiteBase.parsePartial(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE already exists when it is
        // registered here.
        GeneratedMessageLiteBase.registerDefault(KeyFormat.class, DEFAULT_INSTANCE);
    }
}
