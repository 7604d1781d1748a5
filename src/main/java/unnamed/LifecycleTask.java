/*
 * Process lifecycle state: counts of started and resumed activities, plus paused and stopped flags
 * that are both true at construction.
 */
package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/** Counts of started and resumed activities behind a process lifecycle. */
public final class LifecycleTask {
    public final LifecycleRegistry registry;
    public int startCount;
    public int resumeCount;
    public boolean paused = true;
    public boolean stopped = true;

    public LifecycleTask(LifecycleRegistry registry) {
        this.registry = registry;
    }
}
