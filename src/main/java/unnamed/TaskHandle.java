/*
 * One-method handle through which running work, such as the entries of TaskMap, is cancelled.
 */
package unnamed;

/** A running task that can be cancelled. */
public interface TaskHandle {
    void cancel();
}
