/*
 * Loop body for a dedicated thread; the AtomicBoolean is shared with the session owner, which
 * stops the loop by setting the flag.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Keeps the control session alive: sends a heartbeat line, waits for the relay's next line (a
 * read timeout only means silence), and repeats every five seconds. When the stream ends or fails
 * before the session is stopped, the session is marked stopped and the callback gets the reason.
 */
public final class ControlHeartbeat implements Runnable {
    public final AtomicBoolean stopped;
    public final Connection connection;
    public final String label;
    public final FailureCallback callback;
    public final boolean framed;

    public ControlHeartbeat(AtomicBoolean stopped, Connection connection, String label, FailureCallback callback, boolean framed) {
        this.stopped = stopped;
        this.connection = connection;
        this.label = label;
        this.callback = callback;
        this.framed = framed;
    }

    @Override
    public void run() {
        try {
            while (!this.stopped.get()) {
                // Each round writes one heartbeat before reading, so every read waits on a reply
                // that follows a request already sent.
                TransportFactory.writeControlMessage(this.connection.output, new JSONObject().put("type", "heartbeat"), this.framed);
                String line;
                try {
                    line = TransportFactory.readControlLine(this.connection.input, this.framed);
                } catch (SocketTimeoutException timeout) {
                    // continue skips the five-second sleep, so after a read timeout the next
                    // heartbeat goes out at once.
                    continue;
                }
                if (line == null) {
                    // A null line means the stream ended; throwing sends this case to the catch
                    // below like any other failure.
                    throw new IllegalStateException("Control stream closed.");
                }
                // An interrupt during the sleep throws InterruptedException, which the catch below
                // reports unless the session is already stopped.
                Thread.sleep(5000L);
            }
        } catch (Exception e) {
            // getAndSet makes the report happen once: if the owner had already stopped the
            // session, the exception is expected and is not reported.
            if (!this.stopped.getAndSet(true)) {
                String message = e.getMessage();
                // Falls back to the exception's simple class name when there is no message, for
                // example "relay: EOFException".
                this.callback.invoke(this.label + ": " + (message == null ? e.getClass().getSimpleName() : message));
            }
        }
    }
}
