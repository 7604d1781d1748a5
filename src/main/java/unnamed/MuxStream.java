/*
 * Sending side of one multiplexed stream, bound to the transport it was opened on. write splits
 * the data into frames, send sends one datagram as one frame, and close and invoke end the stream
 * through MuxClient.closeStream. closed is also set by the client when the relay closes the stream
 * or the transport ends.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One multiplexed stream as seen from the sending side: writes become data frames on its id.
 * A UDP flow keeps one datagram per frame and hands received frames to its sink; closing sends
 * the relay a close message for the id.
 */
public final class MuxStream extends OutputStream implements FlowChannel, Producer {
    public final MuxClient client;
    /**
     * Fixed at creation, so writes after a reconnect still target the old connection and fail
     * there.
     */
    public final Connection transport;
    public final int streamId;
    public final FailureCallback sink;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public MuxStream(MuxClient client, Connection transport, int streamId, FailureCallback sink) {
        this.client = client;
        this.transport = transport;
        this.streamId = streamId;
        this.sink = sink;
    }

    @Override
    public void write(int b) throws IOException {
        // A single byte becomes a 1-byte frame.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (this.closed.get()) {
            throw new IOException("MUX stream closed.");
        }
        // Frames stay well under the 2 MiB the reader accepts.
        for (int position = offset; position < offset + count; position += 65536) {
            this.client.writeFrame(this.transport, this.streamId, buffer, position, Math.min(65536, offset + count - position));
        }
    }

    @Override
    public void send(byte[] payload) throws IOException {
        if (this.closed.get()) {
            throw new IOException("MUX flow closed.");
        }
        // Not split, so one datagram always stays one frame.
        this.client.writeFrame(this.transport, this.streamId, payload, 0, payload.length);
    }

    @Override
    public void close() {
        // compareAndSet makes only the first close tell the client.
        if (this.closed.compareAndSet(false, true)) {
            this.client.closeStream(this.transport, this.streamId);
        }
    }

    @Override
    public Object invoke() {
        close();
        // Lets the stream serve as a Connection's close action.
        return Success.INSTANCE;
    }
}
