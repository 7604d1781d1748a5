/*
 * Closes a resource after a failure by passing it and the cause to closeFinally.
 */
package unnamed;

import java.io.Closeable;

public abstract class ResourceCloser extends StreamUtils {
    public static void closeAfterError(Closeable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }
}
