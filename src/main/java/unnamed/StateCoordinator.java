/*
 * Holds one volatile flag, so a value set by setActive on one thread is seen by reads on other
 * threads.
 */
package unnamed;

/** A camera control that works only while active. */
public final class StateCoordinator {
    public volatile boolean active;

    public final void setActive(boolean active) {
        this.active = active;
    }
}
