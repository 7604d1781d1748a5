/*
 * Callback for the result value of a successful task.
 */
package unnamed;

/** Gets the result of a task that succeeded. */
public interface ValueConsumer {
    void onDelivered(Object value);
}
