/*
 * openHttpSplitTransport builds a fresh OkHttp client per call, opens and checks the download,
 * then builds one of two upload halves around the same session URL. The nested types split the
 * work: RelaySocketFactory and RelaySocket carry the wire, StreamingBody and FiniteUpload carry
 * the upload, and HttpSplitCloser releases everything. The client, its dispatcher threads and its
 * pooled connections belong to the returned Connection and are freed only through that closer. The
 * client sets a read timeout of zero, which OkHttp takes as no timeout, so a long idle download is
 * not ended by the client.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Pipe;
import okio.Source;

/**
 * The HTTP split ("h2-split") relay transport: one byte stream carried by HTTP requests (OkHttp). The client
 * makes a session id per connection. The download is the streaming response to GET {path}/{id}; the upload
 * is the body of one streaming POST {path}/{id} (upload mode "stream") or of POST {path}/{id}/{n}, one per
 * flush, numbered from 0 ("finite"). Every request carries "Authorization: Bearer {client token}" and, as
 * its authority, the public host and port of http_split (else the host given). The connection itself goes
 * to host:port as openProxiedSocket opens it (socket factory, protector, desync proxy), over TLS with the
 * default trust; with requireHttp2 a relay that does not speak HTTP/2 fails.
 */
public abstract class AllaLiaTransportFactory {
    /**
     * Blocks until the download answers; failures to connect or a refused download surface as
     * IOException, and on success the caller owns the Connection and must close it through its
     * closer.
     */
    public static Connection openHttpSplitTransport(String host, int port, TunnelSettings settings, String clientToken, FailureCallback protector, SocketFactory factory) throws IOException {
        // Without an http_split setting a default target is used: port 443, the fixed split path,
        // HTTP/2 required, streaming upload, and no host of its own, so the authority falls back
        // to host.
        HostTarget split = settings.httpSplit != null ? settings.httpSplit : new HostTarget(null, 443, "/allalia/split/v1", true, "stream");
        // The default context's socket factory decides trust, as for "tls"; OkHttp asks for a trust manager
        // beside it only to clean certificate chains for pinning, which this client does not use.
        X509TrustManager trust;
        try {
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustFactory.init((KeyStore) null);
            // Takes the first manager and casts it, which assumes the default factory puts an X509
            // one first.
            trust = (X509TrustManager) trustFactory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Wrapped so callers handle a single IOException type for every setup failure.
            throw new IOException(e);
        }
        // The authority's name is never looked up: every connection goes to host:port.
        OkHttpClient client = new OkHttpClient.Builder()
                .socketFactory(new RelaySocketFactory(host, port, settings, protector, factory))
                .dns(name -> Collections.singletonList(InetAddress.getByAddress(name, new byte[4])))
                .sslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault(), trust)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        // OkHttp requires split.path to begin with a slash; the random UUID segment makes each
        // call a new session, giving {path}/{uuid}.
        HttpUrl session = new HttpUrl.Builder().scheme("https").host(split.host != null ? split.host : host).port(split.port)
                .encodedPath(split.path).addPathSegment(UUID.randomUUID().toString()).build();
        String authorization = "Bearer " + clientToken;
        // execute blocks until the response headers arrive; the body is not read here but streamed
        // later by the caller.
        Response download = client.newCall(new Request.Builder().url(session).header("Authorization", authorization).build()).execute();
        // A non-2xx status fails, and so does an HTTP/1.1 answer when HTTP/2 is required; for
        // example a 2xx over http/1.1 with requireHttp2 true is refused.
        if (!download.isSuccessful() || (split.requireHttp2 && download.protocol() != Protocol.HTTP_2)) {
            // Torn down before throwing so the refused response, the client's threads and its
            // connections are not left open; pipe is null because no upload exists yet.
            new HttpSplitCloser(client, download, null).invoke();
            // Protocol prints in OkHttp's wire form, so a message reads like "403 h2".
            throw new IOException("HTTP split download refused: " + download.code() + " " + download.protocol());
        }
        // Only the exact string "finite" picks the per-flush posts; every other value takes the
        // streaming path below.
        if (split.uploadMode.equals("finite")) {
            // No pipe exists in this mode, so the closer gets null and closes only the download
            // and the client.
            return new Connection(download.body().byteStream(), new FiniteUpload(client, session, authorization), new HttpSplitCloser(client, download, null), EmptyList.INSTANCE);
        }
        // Holds up to 1 << 20 bytes (1 MiB) between the writer and the request body; a writer
        // blocks when it is full until the body drains it.
        Pipe pipe = new Pipe(1 << 20);
        // Created before the upload so it can serve as the call's callback and also as the
        // Connection's closer.
        HttpSplitCloser closer = new HttpSplitCloser(client, download, pipe);
        // Shares the session URL and token with the download; the body streams for as long as the
        // pipe stays open.
        Call upload = client.newCall(new Request.Builder().url(session).header("Authorization", authorization).post(new StreamingBody(pipe)).build());
        // enqueue returns at once and the body is sent on a dispatcher thread; this method does
        // not wait for the upload to start.
        upload.enqueue(closer);
        // The buffered stream moves bytes into the pipe as its segments fill or when flushed, so
        // the caller must flush for small writes to leave.
        return new Connection(download.body().byteStream(), Okio.buffer(pipe.sink()).outputStream(), closer, EmptyList.INSTANCE);
    }

    /** The sockets of one transport: each connects, whatever address it is given, as openProxiedSocket does. */
    static final class RelaySocketFactory extends SocketFactory {
        /**
         * Every socket connects to this host and port, whatever address OkHttp resolved.
         */
        final String host;
        final int port;
        final TunnelSettings settings;
        final FailureCallback protector;
        final SocketFactory factory;

        RelaySocketFactory(String host, int port, TunnelSettings settings, FailureCallback protector, SocketFactory factory) {
            this.host = host;
            this.port = port;
            this.settings = settings;
            this.protector = protector;
            this.factory = factory;
        }

        /**
         * The only form OkHttp uses here; it returns an unconnected socket that opens its real
         * socket in connect.
         */
        @Override
        public Socket createSocket() {
            return new RelaySocket(this);
        }

        /**
         * The forms that connect at once are refused, so only the unconnected socket from
         * createSocket() can be used.
         */
        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
            throw new UnsupportedOperationException();
        }
    }

    /** Stands for the socket that openProxiedSocket opens on connect, and hands every call on to it. */
    static final class RelaySocket extends Socket {
        final RelaySocketFactory target;
        /**
         * Null until connect succeeds; every getter that reads it without a null check expects
         * connect to have run.
         */
        Socket socket;
        /** A read timeout set before connect, applied once connected. */
        int soTimeout = -1;

        RelaySocket(RelaySocketFactory target) {
            this.target = target;
        }

        /**
         * The address OkHttp resolved is ignored; the connect timeout is passed on to
         * openProxiedSocket.
         */
        @Override
        public void connect(SocketAddress ignored, int timeout) throws IOException {
            socket = TransportFactory.openProxiedSocket(target.port, timeout, target.settings, target.protector, target.host, target.factory, true);
            // -1 means no timeout was set; 0 is a real value meaning no timeout, so the test is >=
            // 0, and setSoTimeout(0) before connect applies 0 here.
            if (soTimeout >= 0) {
                socket.setSoTimeout(soTimeout);
            }
        }

        @Override
        public boolean isConnected() {
            // False before connect instead of throwing, since socket is still null then.
            return socket != null && socket.isConnected();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        /**
         * Before connect there is no socket to set, so the value is kept for connect to apply.
         */
        @Override
        public void setSoTimeout(int timeout) throws SocketException {
            if (socket == null) {
                soTimeout = timeout;
            } else {
                socket.setSoTimeout(timeout);
            }
        }

        @Override
        public int getSoTimeout() throws SocketException {
            // Unlike setSoTimeout, this reads the live socket and throws NullPointerException
            // before connect.
            return socket.getSoTimeout();
        }

        @Override
        public InetAddress getInetAddress() {
            return socket.getInetAddress();
        }

        @Override
        public int getPort() {
            return socket.getPort();
        }

        @Override
        public void shutdownInput() throws IOException {
            socket.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            socket.shutdownOutput();
        }

        @Override
        public boolean isInputShutdown() {
            return socket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return socket.isOutputShutdown();
        }

        @Override
        public boolean isClosed() {
            // An unconnected RelaySocket reports not closed.
            return socket != null && socket.isClosed();
        }

        /**
         * Closing before connect does nothing, and a later connect still opens a socket.
         */
        @Override
        public synchronized void close() throws IOException {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** The "stream" upload: one request body that carries what is written to the pipe, a flush at a time. */
    static final class StreamingBody extends RequestBody {
        final Pipe pipe;

        StreamingBody(Pipe pipe) {
            this.pipe = pipe;
        }

        @Override
        public MediaType contentType() {
            // Null means no Content-Type header is sent.
            return null;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Reused for every chunk; each write to sink empties it, so it never grows beyond one
            // read.
            Buffer buffer = new Buffer();
            // Reading ends when the pipe's sink is closed, read returning -1; the source is closed
            // on the way out, normally or by error.
            try (Source source = pipe.source()) {
                // Reads up to 65536 bytes at a time, as soon as any are in the pipe rather than
                // waiting for a full chunk.
                while (source.read(buffer, 65536) != -1) {
                    sink.write(buffer, buffer.size());
                    // Flushing each chunk sends it to the relay at once instead of letting OkHttp
                    // hold it.
                    sink.flush();
                }
            }
        }
    }

    /** The "finite" upload: each flush posts what was written since the last one as request {n}. */
    static final class FiniteUpload extends OutputStream {
        /**
         * Collects bytes between flushes; it grows without bound until flush runs.
         */
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        final OkHttpClient client;
        final HttpUrl session;
        final String authorization;
        /**
         * The next request number, starting at 0.
         */
        int sequence;

        FiniteUpload(OkHttpClient client, HttpUrl session, String authorization) {
            this.client = client;
            this.session = session;
            this.authorization = authorization;
        }

        @Override
        public synchronized void write(int b) {
            pending.write(b);
        }

        @Override
        public synchronized void write(byte[] bytes, int offset, int length) {
            pending.write(bytes, offset, length);
        }

        /**
         * Synchronized with the writes so bytes written during a post wait for the next number;
         * the lock is held across the network call, so writers block until it returns.
         */
        @Override
        public synchronized void flush() throws IOException {
            // An empty flush sends nothing and leaves the number unchanged: write 10 bytes and
            // flush posts {id}/0, flush again posts nothing, write and flush posts {id}/1.
            if (pending.size() == 0) {
                return;
            }
            // The number is taken and advanced before sending, so each number is used once whether
            // or not its request succeeds.
            HttpUrl url = session.newBuilder().addPathSegment(String.valueOf(sequence++)).build();
            Request request = new Request.Builder().url(url).header("Authorization", authorization)
                    .post(RequestBody.create(pending.toByteArray(), null)).build();
            // Cleared before the request runs, so each byte is part of exactly one post and a
            // refused post is not sent again on the next flush.
            pending.reset();
            // The response is closed on every path, success or failure, returning its connection
            // to the pool.
            try (Response response = client.newCall(request).execute()) {
                // A non-2xx answer becomes an IOException from flush, reaching the code that
                // flushed.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP split upload refused: " + response.code());
                }
            }
        }
    }

    /** Closes both halves and the client's connections; a failed streaming upload closes the download too. */
    static final class HttpSplitCloser implements Producer, Callback {
        final OkHttpClient client;
        final Response download;
        /** The "stream" upload's pipe, or null. */
        final Pipe pipe;

        HttpSplitCloser(OkHttpClient client, Response download, Pipe pipe) {
            this.client = client;
            this.download = download;
            this.pipe = pipe;
        }

        @Override
        public Object invoke() {
            if (pipe != null) {
                // Cancelling the pipe makes pending and later reads and writes on it fail, which
                // ends StreamingBody's loop and any writer blocked on a full pipe.
                pipe.cancel();
            }
            download.close();
            // Cancels the enqueued upload call as well as anything else the client runs.
            client.dispatcher().cancelAll();
            // Shuts down the client's dispatcher thread pool; calls made on this client afterwards
            // are rejected.
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();
            // Drops pooled connections so their sockets close now rather than when they idle out.
            return Success.INSTANCE;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A failed streaming upload tears down the whole transport, so the reader of the
            // download sees it end.
            invoke();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Only the upload's own response is closed; the download stays open.
            response.close();
        }
    }
}
