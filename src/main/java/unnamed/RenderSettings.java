/*
 * Another generated message with a registered default instance and numbered dynamicMethod
 * requests; here request 5 returns a MessageBuilder over the default instance. Its fields start at
 * quality 1, an empty FlagSet subtype, enabled true and scale 0.75.
 */
package unnamed;

public final class RenderSettings extends GeneratedMessage implements MessageLiteOrBuilder {
    /**
     * Must be initialized before the static block below that registers it.
     */
    private static final RenderSettings DEFAULT_INSTANCE = new RenderSettings();
    private int bitField0;
    private HighAsset highAsset;
    private int quality = 1;
    private FlagSet subtype = FlagSet.EMPTY;
    private boolean enabled = true;
    private float scale = 0.75f;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage message) {
        // Subtracting one maps methodToInvoke 1 to case 0; any unlisted request returns null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = {"", "", "", "", "", ""};

                return new RawMessageInfo(RenderSettings.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new RenderSettings();
            }
            case 4: {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        GeneratedMessage.registerDefault(RenderSettings.class, DEFAULT_INSTANCE);
    }
}
