/*
 * A queued task that writes a stream reset with code 9 for one stream on an Http2Session, then
 * removes that stream id from the session's pending push requests.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamResetTask extends QueuedTask {
    /**
     * 1 from the four-argument constructor, 0 from the five-argument one; both switch branches do
     * the same work.
     */
    public final int classId;
    public final Http2Session connection;
    public final int streamId;

    public StreamResetTask(String name, Http2Session connection, int streamId, List headers) {
        super(name, true);
        this.classId = 1;
        this.connection = connection;
        this.streamId = streamId;
    }

    @Override
    public final long runOnce() {
        switch (this.classId) {
            case 0:
                // getClass throws NullPointerException if pushObserver is null, before any reset
                // is written.
                this.connection.pushObserver.getClass();
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // If this write throws IOException, the exception is ignored and the removal
                    // after it in the same try is skipped.
                    this.connection.writer.resetStream(this.streamId, 9);
                    // The removal holds the session's monitor.
                    synchronized (this.connection) {
                        this.connection.pendingPushRequests.remove(this.streamId);
                    }
                } catch (IOException unused) {
                }
                // Returns -1 whether or not the write succeeded.
                return -1L;
            default:
                this.connection.pushObserver.getClass();
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    this.connection.writer.resetStream(this.streamId, 9);
                    synchronized (this.connection) {
                        this.connection.pendingPushRequests.remove(this.streamId);
                    }
                } catch (IOException unused) {
                }
                return -1L;
        }
    }

    /**
     * headers and reset are accepted but not stored.
     */
    public StreamResetTask(String name, Http2Session connection, int streamId, List headers, boolean reset) {
        super(name, true);
        this.classId = 0;
        this.connection = connection;
        this.streamId = streamId;
    }
}
