/*
 * Pairs an encoded event payload with its transport priority; the byte array is kept by reference
 * as given.
 */
package unnamed;

/** An encoded event and the priority it is sent with. */
public final class PriorityEvent {
    public final byte[] payload;
    public final TransportPriority priority;

    public PriorityEvent(byte[] payload, TransportPriority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
