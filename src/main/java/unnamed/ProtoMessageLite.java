/*
 * Message type with one list field, whose default instance is created once and registered with
 * LiteMessage when the class loads.
 */
package unnamed;

public final class ProtoMessageLite extends LiteMessage implements LiteMessageContract {
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private ProtoList values = ProtoDefaults.EMPTY_LIST;

    static {
        final ProtoMessageLite defaultInstance = new ProtoMessageLite();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ProtoMessageLite.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(final int operation, final GeneratedMessage other) {
        // Operations are numbered from 1: 1 returns the byte 1, 3 a ProtoStructure over the
        // default instance, 4 a new empty message, 5 a builder and 6 the default instance; 2 and
        // any other value give null.
        switch (operation - 1) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                return new ProtoStructure(ProtoMessageLite.DEFAULT_INSTANCE, "", new Object[]{"", ProtoFieldType.class});
            }
            case 3: {
                return new ProtoMessageLite();
            }
            case 4: {
                return new LiteMessageBuilder(1, ProtoMessageLite.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoMessageLite.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
}
