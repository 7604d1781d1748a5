/*
 * Keeps the current session update id, read under the object's lock, and registers SessionCallback
 * objects with its ListenerRegistry.
 */
package unnamed;


/** The camera's controls: the id of the current session update, and the capture result listeners. */
public final class SessionController {
    public final ListenerRegistry registry = new ListenerRegistry(null);
    private long sessionUpdateId;

    public final synchronized long updateId() {
        return this.sessionUpdateId;
    }

    public final void register(SessionCallback callback) {
        this.registry.listeners.add(callback);
        // Each callback is both appended to the listener list and keyed to
        // ImmediateExecutor.INSTANCE in byKey.
        this.registry.byKey.put(callback, ImmediateExecutor.INSTANCE);
    }
}
