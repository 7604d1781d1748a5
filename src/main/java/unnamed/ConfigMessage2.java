/*
 * Holds a message type with four int fields, value_ starting at 100, and one shared default
 * instance built and registered with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessage implements MessageLite {
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    private int flags_;
    private int mode_;
    private int size_;
    private int value_ = 100;

    static {
        ConfigMessage2 instance = new ConfigMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ConfigMessage2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage g) {
        // Dispatches on i - 1: i=1 gives byte 1, i=3 the RawMessageInfo, i=4 a new instance, i=5 a
        // MessageFactory, i=6 the shared default; i=2 and other values give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", Descriptors.VERIFIER, "", ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new MessageFactory(28, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
