/*
 * Runs the pool jobs of a local SOCKS5 server, choosing its work by kind. The accept loop (kind 2)
 * hands each client to a new kind 3 job on server.executor. serveClient does the handshake, then
 * either passes the socket to handleUdpAssociate or opens an upstream Connection and relays both
 * ways. For CONNECT it starts a kind 4 job that pumps client to upstream, while the serving thread
 * pumps upstream to client, and both share one Callback and one CountDownLatch of two. The
 * handedOver flag decides who closes the client socket.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

/**
 * A local SOCKS server's jobs by kind: 2 accepts clients on the server socket, 3 serves one client
 * (no-auth greeting, then CONNECT or UDP ASSOCIATE), 4 copies the client's bytes upstream.
 */
public final class SwitchRunnable implements Runnable {
    public final Socks5Server server;
    public final int kind;
    public final Object target;
    public final Object extra;

    public SwitchRunnable(Socks5Server server, int kind, Object target) {
        this(server, kind, target, null);
    }

    public SwitchRunnable(Socks5Server server, int kind, Object target, Object extra) {
        this.server = server;
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        Socks5Server server = this.server;
        switch (this.kind) {
            case 2: {
                ServerSocket serverSocket = (ServerSocket) this.target;
                // Accept failures on an open server socket are retried; closing the server socket
                // is what ends this loop while the server still runs.
                while (server.running.get()) {
                    Socket client;
                    try {
                        client = serverSocket.accept();
                    } catch (IOException e) {
                        if (serverSocket.isClosed()) {
                            return;
                        }
                        continue;
                    }
                    try {
                        // If the executor rejects the job, the client is closed at once, because
                        // no job exists to own it.
                        server.executor.execute(new SwitchRunnable(server, 3, client));
                    } catch (RuntimeException e) {
                        try {
                            client.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
                return;
            }
            case 3: {
                serveClient((Socket) this.target);
                return;
            }
            // Any kind other than 2 or 3 is the client-to-upstream pump. target is the shared
            // Callback, whose first is the client socket and whose second is the upstream
            // Connection, and extra is the latch.
            default: {
                Callback done = (Callback) this.target;
                CountDownLatch latch = (CountDownLatch) this.extra;
                InputStream input;
                try {
                    input = ((Socket) done.first).getInputStream();
                } catch (IOException e) {
                    done.invoke();
                    latch.countDown();
                    return;
                }
                server.pump(input, ((Connection) done.second).output, done, latch);
            }
        }
    }

    public final void serveClient(Socket client) {
        Socks5Server server = this.server;
        // While handedOver is false, finally closes the client on every exit path, including the
        // early returns.
        boolean handedOver = false;
        try {
            client.setTcpNoDelay(true);
            InputStream input = client.getInputStream();
            OutputStream output = client.getOutputStream();
            // The version byte must be 5. Any other value, or -1 at end of stream, ends the
            // connection without a reply.
            if (input.read() != 5) {
                return;
            }
            int methodCount = input.read();
            if (methodCount < 0) {
                return;
            }
            // read returns one unsigned byte, so methodCount is between 0 and 255; with zero
            // methods no-auth is not offered.
            byte[] methods = new byte[methodCount];
            Socks5Server.readFully(input, methods);
            boolean noAuth = false;
            for (byte method : methods) {
                if (method == 0) {
                    noAuth = true;
                }
            }
            // Replies with version 5 and either method 0 (no authentication) or 255 (no acceptable
            // method), and stops in the latter case.
            output.write(new byte[]{5, (byte) (noAuth ? 0 : 255)});
            output.flush();
            if (!noAuth) {
                return;
            }
            SocksRequest request = Socks5Server.readSocksRequest(input);
            if (request == null) {
                // A request that readSocksRequest can't parse gets reply 8, which SOCKS5 defines
                // as address type not supported.
                Socks5Server.writeEmptyReply(output, 8);
                return;
            }
            if (request.command == 3) {
                // Set before the call, so finally leaves the client socket to handleUdpAssociate
                // even if that call throws.
                handedOver = true;
                server.handleUdpAssociate(client, input, output);
                return;
            }
            // Any command other than CONNECT (1) or UDP ASSOCIATE (3), such as BIND (2), gets
            // reply 7, command not supported.
            if (request.command != 1) {
                Socks5Server.writeEmptyReply(output, 7);
                return;
            }
            RouteMode route = server.resolveRoute(request.host);
            Connection upstream;
            try {
                upstream = server.openConnection(request.host, request.port, route);
            } catch (Exception e) {
                // A failed upstream open is reported as reply 1 (general failure) and then
                // rethrown, so the warning below is logged and finally closes the client.
                Socks5Server.writeEmptyReply(output, 1);
                throw e;
            }
            server.logLimited("local_socks_connect name=" + server.name + " target=" + request.host + ":" + request.port + " route=" + route);
            // The success reply is sent only after the upstream connection is open.
            Socks5Server.writeEmptyReply(output, 0);
            // The count is two, one per direction, matching the two pumps that receive this latch.
            CountDownLatch latch = new CountDownLatch(2);
            Callback done = new Callback(0, client, upstream);
            try {
                server.executor.execute(new SwitchRunnable(server, 4, done, latch));
            } catch (RuntimeException e) {
                // If the pump job can't be scheduled, done is invoked before rethrowing, and since
                // handedOver is still false, finally closes the client as well.
                done.invoke();
                throw e;
            }
            // From here the client socket belongs to done and the pumps, so finally must not close
            // it.
            handedOver = true;
            server.pump(upstream.input, output, done, latch);
            // Keeps this job alive until both directions have counted down.
            latch.await();
        } catch (Exception e) {
            // Shares warnQuota with the UDP association, so only the first failures across the
            // whole server are logged.
            if (server.warnQuota.getAndDecrement() > 0) {
                String message = e.getMessage();
                DiagnosticLog.log("WARN", "local_socks_client_failed name=" + server.name + " error=" + (message == null ? e.getClass().getSimpleName() : message));
            }
        } finally {
            if (!handedOver) {
                try {
                    client.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
