/*
 * Serves as the base for named queue tasks that may be marked cancelable; subclasses do one unit
 * of work per runOnce call.
 */
package unnamed;

/** A task run on a queue; runOnce returns the delay before the next run, or -1 for none. */
public abstract class QueuedTask {
    public final String name;
    public final boolean cancelable;

    public QueuedTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long runOnce();
}
