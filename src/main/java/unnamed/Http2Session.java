/*
 * Mutable state holder. The set of pending pushes is raw, so its element type is not fixed here.
 */
package unnamed;

import java.util.Set;

/** An HTTP/2 connection: its push observer, frame writer and the pushed streams still pending. */
public final class Http2Session {
    public Object pushObserver;
    public Http2Writer writer;
    public Set pendingPushRequests;
}
