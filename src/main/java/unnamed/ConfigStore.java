/*
 * A static volatile slot: setConfig replaces the stored object, and any thread that reads current
 * sees the latest one.
 */
package unnamed;

/** Holds the use-case configuration set last. */
public abstract class ConfigStore {
    /** Option: how the output resolution is chosen, a ResolutionChoice. */
    public static final String RESOLUTION_SELECTOR = "resolutionSelector";

    public static volatile Object current;

    public static void setConfig(Object config) {
        current = config;
    }
}
