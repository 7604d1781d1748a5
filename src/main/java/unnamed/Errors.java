/*
 * Static helpers that always throw: a NullPointerException, a RuntimeException with its cause, or
 * an IllegalStateException built from prefix then value.
 */
package unnamed;

public abstract class Errors extends Checks2 {
    public static void raise(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message, Exception cause) {
        throw new RuntimeException(message, cause);
    }

    public static void fail(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void internalError(String message) {
        // Delegates to the one-argument fail that this class inherits through Checks2.
        fail(message);
    }
}
