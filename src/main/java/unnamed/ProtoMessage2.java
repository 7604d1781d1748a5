/*
 * Message type whose behaviour is supplied through dynamicMethod on an integer code; one shared
 * default instance is created and registered when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    private int memoizedSerializedSize = -1;

    // Generated-message operations, selected by ordinal
    @Override
    public final Object dynamicMethod(int operation, GeneratedMessage argument) {
        // Code 1 answers the byte 1, 3 a ProtoStructure on the default instance, 4 a fresh
        // instance, 5 a MessageFactory, 6 the default instance; every other code returns null.
        if (operation == 1) {
            return Byte.valueOf((byte) 1);
        }
        if (operation == 3) {
            return new ProtoStructure(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
        if (operation == 4) {
            return new ProtoMessage2();
        }
        if (operation == 5) {
            return new MessageFactory(17, DEFAULT_INSTANCE);
        }
        if (operation != 6) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        GeneratedMessage.registerDefaultInstance(ProtoMessage2.class, protoMessage2);
    }
}
