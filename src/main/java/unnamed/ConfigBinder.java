/*
 * Groups a store, a dispatcher and a reporter in final fields set once at construction, for code
 * that needs all three together.
 */
package unnamed;

/** Binds the stored configuration to its dispatcher and reporter. */
public final class ConfigBinder {
    public final ConfigStore store;
    public final Dispatcher dispatcher;
    public final Reporter reporter;

    public ConfigBinder(ConfigStore store, Dispatcher dispatcher, Reporter reporter) {
        this.store = store;
        this.dispatcher = dispatcher;
        this.reporter = reporter;
    }
}
