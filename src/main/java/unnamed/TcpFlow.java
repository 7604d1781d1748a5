/*
 * Direct UDP flow behind the FlowChannel interface. The constructor creates a datagram socket,
 * protects it, binds it to a given network when one is supplied, connects it to the target and
 * starts a daemon DispatchTask thread for incoming datagrams. send and close both act on that one
 * socket.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/** A direct UDP flow: a protected socket on the underlying network, connected to the target. */
public final class TcpFlow implements FlowChannel {
    public final DatagramSocket socket;
    public final UdpRelayTask receiver;

    public TcpFlow(String host, int port, ProbeCallback protector, UdpRelayTask receiver, ConnectionSpec network) {
        this.receiver = receiver;
        try {
            DatagramSocket datagramSocket = new DatagramSocket();
            protector.protect(datagramSocket);
            if (network != null) {
                network.network.bindSocket(datagramSocket);
            }
            // Connecting fixes the peer, so send needs no address and the socket accepts datagrams
            // only from host:port. Any failure here, including a host that can't be resolved,
            // reaches the catch below.
            datagramSocket.connect(new InetSocketAddress(host, port));
            this.socket = datagramSocket;
        } catch (Throwable e) {
            // sneakyThrow rethrows the original exception, checked ones included, without
            // declaring it, so callers see the actual cause.
            throw sneakyThrow(e);
        }
        // The thread starts only after socket is assigned, and as a daemon it doesn't keep the
        // process alive.
        Thread thread = new Thread(new DispatchTask(this.socket, 14, this), "allalia-udp-direct");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void send(byte[] payload) throws Exception {
        this.socket.send(new DatagramPacket(payload, payload.length));
    }

    @Override
    public void close() {
        // Closing the socket also makes a receive that is blocked on it fail.
        this.socket.close();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
