/*
 * Guard helper: callers state an invariant and get an IllegalStateException when it fails.
 */
package unnamed;

public abstract class StateChecks {
    /** Throws IllegalStateException with message when condition is false. */
    public static void checkState(Object message, boolean condition) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
