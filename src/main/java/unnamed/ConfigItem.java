/*
 * Holds a message with a name, a description, a stored kind and an enabled flag, built on the same
 * lite generated-message pattern as the header message. A default instance is registered when the
 * class loads, and dynamicMethod dispatches on an opcode. getKindNumber turns the stored kind into
 * an enum number.
 */
package unnamed;

public final class ConfigItem extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private byte memoizedIsInitialized = 2;
    private String name = "";
    private String description = "";

    public final String getDescription() {
        return this.description;
    }

    private int bitField0;
    private int kind;
    private boolean enabled;

    // Maps the stored kind to its enum number; unknown values map to 1.
    public final int getKindNumber() {
        int number;
        switch (this.kind) {
            case 0:
                number = 1;
                break;
            case 1:
                number = 2;
                break;
            case 2:
                number = 3;
                break;
            case 3:
                number = 4;
                break;
            case 4:
                number = 5;
                break;
            default:
                number = 0;
                break;
        }
        // Example: a stored kind of 3 becomes 4, while 7 takes the default branch to 0 and is then
        // reported as 1.
        if (number == 0) {
            return 1;
        }
        return number;
    }

    private static final ConfigItem DEFAULT_INSTANCE;

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name;
    }

    static {
        ConfigItem configItem = new ConfigItem();
        DEFAULT_INSTANCE = configItem;
        GeneratedMessage.registerDefaultInstance(ConfigItem.class, configItem);
    }

    /**
     * Opcode 5 returns a MessageFactory rather than a typed builder. Other opcodes act as in the
     * header message: opcode 2 and unknown ones fall into the default branch that records init
     * state.
     */
    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage o) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", Descriptors.kindDescriptor, "", ""});
            case 3:
                return new ConfigItem();
            case 4:
                return new MessageFactory(8, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = o == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
