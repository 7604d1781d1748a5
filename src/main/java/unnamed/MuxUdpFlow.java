/*
 * UDP flow that registers its task in the relay's pendingMap under flowId. Each send goes through
 * the shared relay with this flow's target, port and hop.
 */
package unnamed;

/** A UDP flow through the shared native UDP relay; replies come back to the task by flow id. */
public final class MuxUdpFlow implements FlowChannel {
    public final NativeUdpRelay relay;
    public final String flowId;
    public final String target;
    public final int port;
    public final String hop;

    public MuxUdpFlow(NativeUdpRelay relay, String flowId, String target, int port, String hop, UdpRelayTask task) {
        this.relay = relay;
        this.flowId = flowId;
        this.target = target;
        this.port = port;
        this.hop = hop;
        // Registered at construction; a second flow with the same flowId replaces the earlier
        // task.
        relay.pendingMap.put(flowId, task);
    }

    @Override
    public void send(byte[] payload) throws Exception {
        // Every datagram carries target, port and hop, so the relay needs no separate open.
        this.relay.sendDatagram(this.flowId, this.target, this.port, this.hop, payload);
    }

    @Override
    public void close() {
        // Only unregisters the task; it sends nothing to the relay.
        this.relay.pendingMap.remove(this.flowId);
    }
}
