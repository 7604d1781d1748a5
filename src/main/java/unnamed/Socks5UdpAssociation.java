/*
 * Runs a receive loop on the association's datagram socket for as long as both server.running and
 * this association's active flag are set. Each datagram's SOCKS5 header is parsed by
 * Socks5Server.parseAddress. The sender together with the target host and port forms a FlowKey,
 * and the shared flows map either reuses that key's FlowEntry or creates one whose channel comes
 * from server.openRouted. The flows map is passed in and also handed to
 * Socks5Server.closeIdleFlows, which this loop calls at most once every ten seconds.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The client side of a SOCKS5 UDP association: reads the client's datagrams, opens one flow per
 * client address and target on the route for that host, and sends each payload on its flow.
 * Flows idle for two minutes are closed.
 */
public final class Socks5UdpAssociation implements Runnable {
    public final Socks5Server server;
    public final DatagramSocket socket;
    public final AtomicBoolean active;
    public final ConcurrentHashMap flows;
    public final int kind;

    public Socks5UdpAssociation(Socks5Server server, DatagramSocket socket, AtomicBoolean active, ConcurrentHashMap flows, int kind) {
        this.server = server;
        this.socket = socket;
        this.active = active;
        this.flows = flows;
        this.kind = kind;
    }

    @Override
    public void run() {
        Socks5Server server = this.server;
        // One 65535-byte buffer is reused for every receive; each packet is read through its own
        // offset and length.
        byte[] buffer = new byte[65535];
        long lastSweep = System.currentTimeMillis();
        try {
            // The one-second timeout makes receive return regularly, so the loop re-checks its two
            // flags and the sweep in finally runs even with no traffic. If setting the timeout
            // fails, receive can block until a datagram arrives or the socket closes.
            this.socket.setSoTimeout(1000);
        } catch (IOException ignored) {
        }
        while (server.running.get() && this.active.get()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                this.socket.receive(packet);
            } catch (SocketTimeoutException timeout) {
                // A timeout is not a failure; the loop just goes back to re-check the flags.
                continue;
            } catch (IOException e) {
                // Any other receive failure, such as the socket having been closed, ends the
                // association loop.
                break;
            } finally {
                // Runs after every receive, including timeouts and the break. For example, with
                // lastSweep at 0 and now at 10001 the sweep runs and lastSweep becomes 10001, so
                // the next sweep waits until after 20001.
                long now = System.currentTimeMillis();
                if (now - lastSweep > 10000L) {
                    lastSweep = now;
                    Socks5Server.closeIdleFlows(this.flows);
                }
            }
            FlowKey key = null;
            FlowEntry entry = null;
            try {
                SocksAddress address = Socks5Server.parseAddress(packet.getData(), packet.getOffset(), packet.getLength());
                // A datagram whose header can't be parsed is dropped without any reply.
                if (address == null) {
                    continue;
                }
                InetSocketAddress sender = (InetSocketAddress) packet.getSocketAddress();
                // One flow exists per client address, target host and target port, so one client
                // sending to two targets gets two flows.
                key = new FlowKey(sender, address.host, address.port);
                entry = (FlowEntry) this.flows.get(key);
                // A new flow is routed by its target host, and its UdpRelayTask is given this
                // socket and the sender.
                if (entry == null) {
                    RouteMode route = server.resolveRoute(address.host);
                    FlowChannel channel = server.openRouted(address.host, address.port, route, new UdpRelayTask(server, address, this.socket, sender));
                    entry = new FlowEntry(channel);
                    this.flows.put(key, entry);
                }
                // lastSeen is updated on every datagram, including the first one on a newly
                // created flow.
                entry.lastSeen = System.currentTimeMillis();
                entry.channel.send(address.payload);
            } catch (Exception e) {
                // entry is still null when opening the flow threw, so only an existing or already
                // opened flow is removed and closed. The next datagram for that key then opens a
                // fresh flow.
                if (entry != null) {
                    this.flows.remove(key);
                    entry.channel.close();
                }
                // warnQuota is decremented on every failure but logs only while its value before
                // the decrement is positive, so a quota of 3 logs the first three failures and
                // then stays silent.
                if (server.warnQuota.getAndDecrement() > 0) {
                    String message = e.getMessage();
                    DiagnosticLog.log("WARN", "local_socks_udp_flow_failed name=" + server.name + " error=" + (message == null ? e.getClass().getSimpleName() : message));
                }
            }
        }
    }
}
