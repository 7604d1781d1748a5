/*
 * Mutable holder whose tasks field stays null until something assigns it.
 */
package unnamed;

/** A request and the tasks it has running, by key; null while it has none. */
public final class RunningRequest {
    public TaskMap tasks;
}
