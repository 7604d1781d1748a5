/*
 * Each listener registers with the executor that runs its callbacks; removing a listener takes the
 * listener alone.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A value that listeners can follow, each called on its own executor. */
public interface Observable {
    void addListener(Executor executor, Listener listener);

    void removeListener(Listener listener);
}
