/*
 * Protocol-buffers lite message whose single shared default instance is created and registered
 * when the class loads. dynamicMethod answers the runtime's requests by number: 1 returns byte 1,
 * 3 builds message info around the default, 4 makes a new instance, 5 wraps the default in a
 * BaseNode, 6 returns the default itself, and any other number returns null.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private int bitField;
    private String description_ = "";
    private GeneratedMessageLite nestedMessage_;

    static {
        ProtoMessage3 defaultInstance = new ProtoMessage3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessage3.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage arg) {
        switch (methodToInvoke - 1) {
            case 0: return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new BaseNode(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
        }
        return null;
    }
}
