/*
 * Opens multiplexed TCP streams and UDP flows over one shared transport. ensureTransport opens the
 * transport lazily and starts a reader thread for it. openStream and openFlow take the next id and
 * send an open message, and writeFrame serialises all outgoing frames. channels holds the TCP
 * receivers and streams the UDP senders, both keyed by id. fail and close drop the transport and
 * end everything registered; a later call then opens a fresh transport unless close has set
 * closed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MUX lane to the entry relay. The transport is opened on first use (and again after it
 * fails). Every frame is a 4-byte big-endian stream id, a 4-byte big-endian length and the
 * payload. Stream 0 carries JSON control messages: "open" (stream_id, network "tcp" or "udp",
 * host, port, hop) and "close" (stream_id), the latter in both directions.
 */
public final class MuxClient {
    public final ProxyConfig config;
    public final String sessionId;
    public final FailureCallback protector;
    public final SocketFactory socketFactory;
    public final FailureCallback failureCallback;
    public final Integer readTimeout;
    /**
     * Once set by close, ensureTransport always throws and failures are no longer reported.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * TCP receivers by stream id, filled by openStream.
     */
    public final ConcurrentHashMap channels = new ConcurrentHashMap();
    /**
     * UDP flows by stream id, filled by openFlow.
     */
    public final ConcurrentHashMap streams = new ConcurrentHashMap();
    /**
     * incrementAndGet hands out 1, 2, 3 and so on, so 0 stays the control stream.
     */
    public final AtomicInteger nextStreamId = new AtomicInteger(0);
    /**
     * Volatile because closeStream reads it without holding the lock.
     */
    public volatile Connection transport;

    /** Bit 4 of mask leaves out failureCallback (no report), bit 5 leaves out readTimeout. */
    public MuxClient(ProxyConfig config, String sessionId, FailureCallback protector, SocketFactory socketFactory, FailureCallback failureCallback, Integer readTimeout, int mask) {
        // Example: mask 0x30 leaves out both, so no failure is reported and ensureTransport falls
        // back to 15000.
        this.config = config;
        this.sessionId = sessionId;
        this.protector = protector;
        this.socketFactory = socketFactory;
        this.failureCallback = (mask & 0x10) != 0 ? null : failureCallback;
        this.readTimeout = (mask & 0x20) != 0 ? null : readTimeout;
    }

    /**
     * Synchronized, so concurrent first users share one transport and one reader thread.
     */
    public final synchronized Connection ensureTransport() {
        if (this.closed.get()) {
            throw new IllegalStateException("MUX client closed.");
        }
        Connection current = this.transport;
        if (current != null) {
            return current;
        }
        try {
            // Any exception, checked or not, is wrapped in a MuxException; if it has no message,
            // its class name is used.
            current = TransportFactory.openMuxTransport(this.config, this.sessionId, this.protector, this.socketFactory, this.readTimeout != null ? this.readTimeout.intValue() : 15000);
        } catch (Exception e) {
            String message = e.getMessage();
            throw new MuxException("MUX transport failed: " + (message == null ? e.getClass().getSimpleName() : message), e);
        }
        // Stored before the reader starts. The reader gets this exact connection, so after fail or
        // close a new call builds both again.
        this.transport = current;
        Thread reader = new Thread(new DispatchTask(this, 1, current), "allalia-mux-reader");
        reader.setDaemon(true);
        reader.start();
        return current;
    }

    public final void writeFrame(Connection connection, int streamId, byte[] payload, int offset, int length) throws IOException {
        // Example: stream 3 with 5 payload bytes gives a 13-byte frame of 00 00 00 03, 00 00 00
        // 05, then the bytes, since ByteBuffer writes ints big-endian.
        OutputStream output = connection.output;
        // One write per frame, so a WebSocket-framed transport carries each MUX frame whole.
        byte[] frame = ByteBuffer.allocate(8 + length).putInt(streamId).putInt(length).put(payload, offset, length).array();
        try {
            // Locking the shared output keeps frames from concurrent streams from interleaving.
            synchronized (output) {
                output.write(frame);
                output.flush();
            }
        } catch (IOException e) {
            // fail acts only if this connection is still the current transport, and the error is
            // still rethrown to the caller.
            fail(connection, "MUX write failed: " + e.getMessage());
            throw e;
        }
    }

    public final void sendControl(Connection connection, JSONObject message) throws IOException {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        // Control messages are UTF-8 JSON on stream 0.
        writeFrame(connection, 0, bytes, 0, bytes.length);
    }

    public final JSONObject openMessage(int streamId, String network, String host, int port, String hop) {
        // LinkedHashMap keeps the keys in the order they are put.
        LinkedHashMap message = new LinkedHashMap();
        message.put("type", "open");
        message.put("stream_id", streamId);
        message.put("network", network);
        message.put("host", host);
        message.put("port", port);
        message.put("hop", hop);
        return new JSONObject(message);
    }

    public final Connection openStream(String host, int port, String hop) throws IOException {
        Connection current = ensureTransport();
        // Each call gets a new id, even if the previous open failed.
        int streamId = this.nextStreamId.incrementAndGet();
        MuxChannel channel = new MuxChannel();
        // Registered before the open message is sent.
        this.channels.put(streamId, channel);
        // No sink, because TCP data arrives through the channel's pipe.
        MuxStream stream = new MuxStream(this, current, streamId, null);
        try {
            sendControl(current, openMessage(streamId, "tcp", host, port, hop));
        } catch (IOException e) {
            // Undoes the registration, and the cancelled flag makes deliver drop anything that
            // still arrives.
            this.channels.remove(streamId);
            channel.cancelled.set(true);
            throw new MuxException("MUX stream open failed: " + e.getMessage(), e);
        }
        // Reads come from the channel's pipe. The MuxStream is passed both as the writer and as a
        // Producer whose invoke closes it.
        return new Connection(channel.input, stream, stream, current.features);
    }

    public final FlowChannel openFlow(String host, int port, String hop, FailureCallback sink) {
        Connection current = ensureTransport();
        int streamId = this.nextStreamId.incrementAndGet();
        // The sink is kept on the stream for frames that arrive for this flow.
        MuxStream stream = new MuxStream(this, current, streamId, sink);
        this.streams.put(streamId, stream);
        try {
            sendControl(current, openMessage(streamId, "udp", host, port, hop));
        } catch (IOException e) {
            this.streams.remove(streamId);
            // Marks the flow closed so send and write refuse it from now on.
            stream.closed.set(true);
            throw new MuxException("MUX flow open failed: " + e.getMessage(), e);
        }
        return stream;
    }

    /** Forgets the stream and tells the relay, unless its transport is already gone. */
    public final void closeStream(Connection connection, int streamId) {
        // A local close marks the channel cancelled, while a close from the relay marks it
        // finished.
        MuxChannel channel = (MuxChannel) this.channels.remove(streamId);
        if (channel != null) {
            channel.cancelled.set(true);
        }
        this.streams.remove(streamId);
        // Reference comparison: after a failure or reconnect the old connection no longer matches,
        // so no close is sent over it.
        if (connection == this.transport) {
            try {
                sendControl(connection, new JSONObject().put("type", "close").put("stream_id", streamId));
            } catch (Exception ignored) {
            }
        }
    }

    public final void handleControl(byte[] payload) throws JSONException {
        JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        // Only "close" is handled; messages of any other type are ignored.
        if (Equality.areEqual(message.optString("type"), "close")) {
            // optInt gives 0 when stream_id is missing, and ids handed out start at 1, so nothing
            // is removed.
            int streamId = message.optInt("stream_id");
            MuxChannel channel = (MuxChannel) this.channels.remove(streamId);
            if (channel != null) {
                channel.finished.set(true);
            }
            MuxStream stream = (MuxStream) this.streams.remove(streamId);
            if (stream != null) {
                // Further writes and sends on the stream now throw IOException.
                stream.closed.set(true);
            }
        }
    }

    /** Drops a failed transport: its streams end, and the next open starts a new transport. */
    public final void fail(Connection connection, String reason) {
        synchronized (this) {
            // A report about an old or already-dropped connection returns here, so each transport
            // is torn down at most once.
            if (this.transport != connection) {
                return;
            }
            // Cleared under the lock, so the next ensureTransport opens a new transport.
            this.transport = null;
        }
        endAll(connection);
        FailureCallback callback = this.failureCallback;
        // No report after close, because a deliberate shutdown is not a failure.
        if (callback != null && !this.closed.get()) {
            callback.invoke(reason);
        }
    }

    public final void endAll(Connection connection) {
        try {
            // Any throwable from closing is swallowed so every stream is still ended.
            connection.closeAction.invoke();
        } catch (Throwable ignored) {
        }
        // ConcurrentHashMap iterators tolerate concurrent removal, so this loop cannot throw while
        // streams close.
        Iterator channelIterator = this.channels.values().iterator();
        while (channelIterator.hasNext()) {
            ((MuxChannel) channelIterator.next()).finished.set(true);
        }
        // Clearing forgets every id, so later relay messages for them find nothing.
        this.channels.clear();
        Iterator streamIterator = this.streams.values().iterator();
        while (streamIterator.hasNext()) {
            ((MuxStream) streamIterator.next()).closed.set(true);
        }
        this.streams.clear();
    }

    public final void close() {
        // Set first, so a concurrent fail does not report and ensureTransport refuses new work.
        this.closed.set(true);
        Connection current;
        synchronized (this) {
            current = this.transport;
            this.transport = null;
        }
        // Null when no transport was ever opened or it already failed, and then there is nothing
        // to end.
        if (current != null) {
            endAll(current);
        }
    }
}
