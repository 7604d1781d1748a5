/*
 * Pairs a destination with a shared list of pending events. Every EventWriter built on this
 * transformer appends to that same list.
 */
package unnamed;

import java.util.ArrayList;

/** Makes event writers for one destination; what they write waits here to be sent. */
public final class EventTransformer {
    public final EncodingRegistry destination;
    public final ArrayList<PriorityEvent> pending = new ArrayList<>();

    public EventTransformer(EncodingRegistry destination) {
        this.destination = destination;
    }
}
