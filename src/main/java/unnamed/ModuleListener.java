/*
 * Callback given each event with its request key and version.
 */
package unnamed;

/** Gets the model events of a library client. */
public interface ModuleListener {
    void onEvent(Metadata event, RequestKey key, String version);
}
