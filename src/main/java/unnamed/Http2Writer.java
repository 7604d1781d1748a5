/*
 * Contract for writing frames: resetStream takes a stream id and an error code and may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface Http2Writer {
    void resetStream(int streamId, int errorCode) throws IOException;
}
