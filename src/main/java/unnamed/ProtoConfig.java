/*
 * A generated message type with a single shared default instance that is registered when the class
 * loads. dynamicMethod answers numbered requests by returning a constant, message info, a new
 * instance, a builder or factory, or the default instance. The fields name and flags start from
 * fixed defaults.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessage implements MessageLiteOrBuilder {
    /**
     * Declared above the static block, so it already exists when it is registered; reordering them
     * would register null.
     */
    private static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    private int bitField0;
    private int flags = 4369;
    private String name = "";

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage message) {
        // Request numbers start at 1, so methodToInvoke 1 maps to case 0; numbers outside 1 to 6
        // fall through to null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = {"", "", Descriptors.verifier, ""};
                // The objects array is passed to RawMessageInfo together with the default
                // instance.
                return new RawMessageInfo(ProtoConfig.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoConfig();
            }
            case 4: {
                return new MessageFactory(3, ProtoConfig.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoConfig.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        GeneratedMessage.registerDefault(ProtoConfig.class, DEFAULT_INSTANCE);
    }
}
