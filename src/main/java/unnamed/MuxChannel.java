/*
 * Queue and pipe for one incoming stream. deliver queues chunks without reading them, a daemon
 * MultiTask thread started in the constructor takes them from the queue, and input reads from the
 * pipe.
 */
package unnamed;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The receiving side of one multiplexed TCP stream. The MUX reader queues each data frame here,
 * so a slow consumer does not stall the other streams, and a writer thread (MultiTask kind 1)
 * moves the queued chunks into the pipe that input reads from.
 */
public final class MuxChannel {
    /**
     * Holds at most 256 chunks; put waits for room beyond that.
     */
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(256);
    public final PipedOutputStream output = new PipedOutputStream();
    /**
     * Its 65536-byte buffer caps how much unread data the pipe holds.
     */
    public final PipedInputStream input;
    /**
     * Set when the relay closes the stream or the transport ends.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Set when the stream is closed locally or its open failed.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Counts every payload length passed to deliver.
     */
    public final AtomicLong queuedBytes = new AtomicLong(0L);

    public MuxChannel() throws IOException {
        this.input = new PipedInputStream(this.output, 65536);
        Thread thread = new Thread(new MultiTask(1, this), "allalia-mux-stream");
        thread.setDaemon(true);
        thread.start();
    }

    public final void deliver(byte[] payload) {
        // After either flag is set, new payloads are dropped and not counted.
        if (this.cancelled.get() || this.finished.get()) {
            return;
        }
        this.queuedBytes.addAndGet(payload.length);
        try {
            this.queue.put(payload);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
