/*
 * Drains a source 8192 bytes at a time into a local okio Buffer until read returns -1. The bytes
 * collected are dropped when the method returns.
 */
package unnamed;

import okio.Buffer;

public abstract class HttpUtil {
    /** Reads source to its end and reports whether it got there; the time limit is not enforced. */
    public static boolean discard(AbstractSource source, int timeoutMillis) {
        Buffer sink = new Buffer();
        while (source.read(sink, 8192L) != -1L) {
        }
        return true;
    }
}
