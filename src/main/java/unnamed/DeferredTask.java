/*
 * A mutable holder for one Runnable, set and cleared by the code around it.
 */
package unnamed;

/** An action waiting to run; pending is null once it has run. */
public final class DeferredTask {
    public Runnable pending;
}
