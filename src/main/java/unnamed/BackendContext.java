/*
 * Three mutable fields set together in the constructor.
 */
package unnamed;

/** Where events go: the backend's name, its extras and the priority. */
public final class BackendContext {
    public String backendName;
    /**
     * The array is stored as given, so later changes by the caller show through.
     */
    public byte[] extras;
    public TransportPriority priority;

    public BackendContext(String backendName, byte[] extras, TransportPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
