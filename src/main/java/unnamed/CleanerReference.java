/*
 * A phantom reference, placed on the given queue once its referent is no longer reachable.
 */
package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** A reference kept in its cleaner's set; cleaning it takes it out and runs its action once. */
public final class CleanerReference extends PhantomReference<Object> {
    public final Set references;
    public final Runnable action;

    public CleanerReference(Object referent, ReferenceQueue queue, Set references, Runnable action) {
        super(referent, queue);
        this.references = references;
        this.action = action;
    }

    public final void clean() {
        // remove succeeds only for the first caller, so the action runs at most once however often
        // clean is called.
        if (this.references.remove(this)) {
            this.action.run();
        }
    }
}
