/*
 * Holds a message with two int fields whose presence is tracked as bits in bitField0, using the
 * lite generated-message pattern. A shared default instance is registered when the class loads,
 * newBuilder derives builders from it, and dynamicMethod dispatches an opcode to the init status,
 * schema info, a new instance, a builder or the default.
 */
package unnamed;

public final class ConfigHeader extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private byte memoizedIsInitialized = 2;

    private int firstValue;

    public final int getFirstValue() {
        return this.firstValue;
    }

    private int secondValue;

    public final int getSecondValue() {
        return this.secondValue;
    }

    private static final ConfigHeader DEFAULT_INSTANCE;

    static {
        ConfigHeader configHeader = new ConfigHeader();
        DEFAULT_INSTANCE = configHeader;
        GeneratedMessage.registerDefaultInstance(ConfigHeader.class, configHeader);
    }

    public static ConfigHeaderBuilder newBuilder() {
        return (ConfigHeaderBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Presence is marked before the value is stored: bit 1 for the first value and bit 2 for the
     * second, so setting 0 still counts as present.
     */
    public static void setFirstValue(ConfigHeader self, int value) {
        self.bitField0 |= 1;
        self.firstValue = value;
    }

    public static void setSecondValue(ConfigHeader self, int value) {
        self.bitField0 |= 2;
        self.secondValue = value;
    }

    private int bitField0;

    /**
     * The opcode is shifted down by one, so opcode 1 returns the cached init byte and 6 returns
     * the default instance. Opcode 2 and unknown opcodes record 1 when o is non-null and 0
     * otherwise, and return null.
     */
    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage o) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ConfigHeader();
            case 4:
                return new ConfigHeaderBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = o == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
