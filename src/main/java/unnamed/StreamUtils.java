/*
 * Close-in-finally helper that keeps the first failure primary, the way try-with-resources does,
 * and does nothing for a null closeable.
 */
package unnamed;

import java.io.Closeable;

public abstract class StreamUtils {
    /**
     * Closes closeable. With a pending cause, a failure to close is added to it as suppressed;
     * without one it is thrown (undeclared).
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                // sneaky lets a checked exception from close escape without a throws clause.
                // Because sneaky always throws, the throw keyword here never completes.
                throw StreamUtils.<RuntimeException>sneaky(closeFailure);
            }
            // With a pending cause nothing is thrown here, so the caller goes on to throw the
            // original cause, which now carries the close failure.
            cause.addSuppressed(closeFailure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
