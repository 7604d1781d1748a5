/*
 * An immutable holder of one event-sending mode number, fixed at construction.
 */
package unnamed;

/** How events are sent: mode 0 as JSON, any other mode as proto. */
public final class EventConfig {
    public final int mode;

    public EventConfig(int mode) {
        this.mode = mode;
    }
}
