/*
 * Callback with three behaviours picked by kind. Kind 0 returns RouteQuality.loadRouteStats for a
 * reserve candidate. Kind 1 wraps a UDP payload in a SOCKS5 UDP header and sends it to a client,
 * and every other kind passes a control message to the VPN service while its session is still
 * current. The relay constructor fixes kind 1, while the generic constructor takes any kind plus
 * untyped context, target and address slots that each branch casts. Any throwable from a branch is
 * rethrown unchecked.
 */
package unnamed;

import android.content.Context;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class UdpRelayTask implements FailureCallback {
    public final int kind;
    public final Object context;
    public final Object target;
    public final Serializable address;

    public UdpRelayTask(Socks5Server server, SocksAddress address, DatagramSocket clientSocket, InetSocketAddress sender) {
        this.kind = 1;
        this.context = address;
        this.target = clientSocket;
        this.address = sender;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            switch (this.kind) {
                case 0: {
                    Context context = (Context) this.context;
                    ProxyConfig config = (ProxyConfig) this.target;
                    String host = (String) this.address;
                    ReserveCandidate candidate = (ReserveCandidate) input;
                    // The candidate must be non-null; getClass throws for null before the lookup
                    // runs.
                    candidate.getClass();
                    return RouteQuality.loadRouteStats(context, config.profileId, host, candidate.id);
                }
                case 1: {
                    // Prefixes the payload with a SOCKS5 UDP request header and sends it to the sender
                    SocksAddress address = (SocksAddress) this.context;
                    DatagramSocket clientSocket = (DatagramSocket) this.target;
                    InetSocketAddress sender = (InetSocketAddress) this.address;
                    byte[] payload = (byte[]) input;
                    payload.getClass();
                    String host = address.host;
                    int port = address.port;
                    Object resolved;
                    try {
                        // A failed lookup leaves inet null, and the host is then sent as a domain
                        // name instead.
                        resolved = InetAddress.getByName(host);
                    } catch (Throwable h) {
                        resolved = new ErrorWrapper(h);
                    }
                    InetAddress inet = (InetAddress) (resolved instanceof ErrorWrapper ? null : resolved);

                    ByteArrayOutputStream header = new ByteArrayOutputStream();
                    // Two reserved zero bytes and a zero fragment number start every datagram, as
                    // the SOCKS5 UDP format requires.
                    header.write(new byte[]{0, 0, 0});
                    byte[] data;
                    build: {
                        // Address type 1 carries four IPv4 bytes, type 4 carries sixteen IPv6
                        // bytes, and type 3 carries a length byte followed by the UTF-8 host name.
                        if (inet != null && inet.getAddress().length == 4) {
                            header.write(1);
                            header.write(inet.getAddress());
                        } else if (inet != null && inet.getAddress().length == 16) {
                            header.write(4);
                            header.write(inet.getAddress());
                        } else {
                            byte[] hostBytes = host.getBytes(Charsets.UTF_8);
                            hostBytes.getClass();
                            // A name longer than 255 bytes cannot fit its one-byte length field,
                            // so data is left empty and nothing is sent.
                            if (hostBytes.length > 255) {
                                data = new byte[0];
                                break build;
                            }
                            header.write(3);
                            header.write(hostBytes.length);
                            header.write(hostBytes);
                        }
                        // The port goes big-endian: 443 is 0x01BB, written as 0x01 then 0xBB, and
                        // the raw payload follows.
                        header.write(port >>> 8 & 0xff);
                        header.write(port & 0xff);
                        header.write(payload);
                        data = header.toByteArray();
                        data.getClass();
                    }
                    if (data.length != 0) {
                        try {
                            // Send failures are swallowed, and the branch still reports success.
                            clientSocket.send(new DatagramPacket(data, data.length, sender));
                        } catch (Throwable ignored) {
                        }
                    }
                    return Success.INSTANCE;
                }
                default: {
                    AtomicBoolean started = (AtomicBoolean) this.context;
                    AllaLiaVpnService service = (AllaLiaVpnService) this.target;
                    AtomicReference generation = (AtomicReference) this.address;
                    String message = (String) input;

                    AtomicBoolean current = AllaLiaVpnService.tunnelActive;
                    message.getClass();
                    // The started flag is set for every message, including one that the session
                    // check below drops.
                    started.set(true);
                    // The message is handled only when the service's active session is the very
                    // object held in generation and that object is non-null, so messages arriving
                    // after the session was replaced or cleared are ignored.
                    if (service.activeSession == generation.get() && generation.get() != null) {
                        service.handleEntryControlAdvisory(message);
                    }
                    return Success.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public UdpRelayTask(Object context, Object target, Serializable address, int kind) {
        this.kind = kind;
        this.context = context;
        this.target = target;
        this.address = address;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
