/*
 * Pairs a UDP flow channel with the time of its latest client datagram.
 */
package unnamed;

/** An open UDP flow and when it last carried a datagram from the client. */
public final class FlowEntry {
    public final FlowChannel channel;
    /**
     * Being volatile, a refresh on one thread is visible to readers on others. It starts at
     * creation time in epoch milliseconds.
     */
    public volatile long lastSeen = System.currentTimeMillis();

    public FlowEntry(FlowChannel channel) {
        this.channel = channel;
    }
}
