/*
 * Decides whether a tunnel start failure should be retried, and turns any failure into text for
 * display. isRetryable first checks the cause chain by exception type and then checks the
 * top-level message by prefix.
 */
package unnamed;

import java.io.IOException;

/** Sorts tunnel start failures into ones worth a retry and ones to show the user. */
public abstract class ErrorClassifier {
    /**
     * Network errors and failed entry checks are retried. A missing TUN, a missing engine, a
     * refused permission or a broken key are not.
     */
    public static boolean isRetryable(Throwable error) {
        // Walks from the error down through its causes, and the first type match decides. An
        // IOException wrapping a SecurityException is retryable, while a SecurityException
        // wrapping an IOException is not.
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof IOException || t instanceof InterruptedException) {
                return true;
            }
            if (t instanceof SecurityException) {
                return false;
            }
        }
        // Reached only when no cause matched by type. Only the outermost message is tested against
        // the prefixes, never a cause's message.
        String message = error.getMessage();
        if (message == null) {
            return false;
        }
        return message.startsWith("No usable physical network")
                || message.startsWith("All mobile entry endpoints failed")
                || message.startsWith("Entry MUX HTTP health")
                || message.startsWith("ByeDPI strategy connected");
    }

    public static String describe(Throwable error) {
        String message = error.getMessage();
        return message == null || StringUtils.isBlank(message) ? error.getClass().getSimpleName() : message;
    }
}
