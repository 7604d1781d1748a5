/*
 * Holds one control session with the entry relay as final public fields: its id, socket,
 * connection, whether it is framed, a label, a closed flag and its reader thread.
 */
package unnamed;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/** An open control session with the entry relay: its id, transport and heartbeat thread. */
public final class ControlSession {
    public final String id;
    public final Socket socket;
    public final Connection connection;
    public final boolean framed;
    public final String label;
    public final AtomicBoolean closed;
    public final Thread readerThread;

    public ControlSession(String id, Socket socket, Connection connection, boolean framed, String label, AtomicBoolean closed, Thread readerThread) {
        this.id = id;
        this.socket = socket;
        this.connection = connection;
        this.framed = framed;
        this.label = label;
        // The AtomicBoolean is passed in rather than created here, so the code that built the
        // session keeps the same flag and can see or set it.
        this.closed = closed;
        this.readerThread = readerThread;
    }

    public String getId() {
        return this.id;
    }
}
