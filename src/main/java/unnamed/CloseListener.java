/*
 * Callback interface with one method that receives the finished task.
 */
package unnamed;

/** Told when a task is complete, whether it succeeded or failed. */
public interface CloseListener {
    void onClose(OptionalValue task);
}
