/*
 * Callback contract with three entry points: multiplexer changes, session changes and new data
 * values.
 */
package unnamed;

/** Told of state changes of a multiplexer or a session, with an int argument, or of a new value it follows. */
public interface Listener {
    void notifyMultiplexer(int arg, Multiplexer multiplexer);

    void notifySession(int arg, ControlSession session);

    void onNewData(Object value);
}
