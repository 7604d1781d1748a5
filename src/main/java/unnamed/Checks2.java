/*
 * Static helpers that a caller invokes to abort with a fixed exception type, plus two logging
 * calls that return normally. The throwing methods never return, but they are declared void, so
 * the compiler still expects code after each call.
 */
package unnamed;

import java.io.IOException;

public abstract class Checks2 {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportFailure(String message) {
        throw new IllegalStateException(message);
    }

    public static void verify() {
        throw new IllegalStateException();
    }

    /** A write to a read-only structure. */
    public static void p() {
        throw new UnsupportedOperationException();
    }

    public static void unreachable() {
        throw new UnsupportedOperationException();
    }

    /** A stream that ended or broke the format: IOException, thrown unchecked-declared. */
    public static void warn(String message) {
        // sneaky is called with RuntimeException as T, so the compiler sees an unchecked throw,
        // yet the IOException itself is what propagates.
        throw Checks2.<RuntimeException>sneaky(new IOException(message));
    }

    public static void warnBytes(int count, String suffix, String prefix) {
        // Joins prefix, count and suffix in that order: (4, " bytes", "expected ") gives "expected
        // 4 bytes".
        warn(prefix + count + suffix);
    }

    /** Logs and returns; the caller then refuses the input. */
    public static void logError(String message) {
        DiagnosticLog.log("ERROR", message);
    }

    public static void logWarning(String message) {
        DiagnosticLog.log("WARN", message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
