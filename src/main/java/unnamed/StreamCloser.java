/*
 * Forwards a to StreamUtils.closeFinally with the same two arguments.
 */
package unnamed;

import java.io.Closeable;

public abstract class StreamCloser extends StreamUtils {
    public static void a(Closeable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }
}
