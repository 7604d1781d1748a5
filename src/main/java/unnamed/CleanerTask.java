/*
 * Loop body for a thread that drains the queue. Each queued CleanerReference is cleaned, which
 * removes it from the shared set, and the loop ends once that set is empty.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** The cleaner thread: cleans each reference that comes to the queue, until the set is empty. */
public final class CleanerTask implements Runnable {
    public final ReferenceQueue queue;
    public final int kind;
    public final Set references;

    public CleanerTask(ReferenceQueue queue, int kind, Set references) {
        this.queue = queue;
        this.kind = kind;
        this.references = references;
    }

    @Override
    public final void run() {
        while (!this.references.isEmpty()) {
            try {
                // Waits up to 60 seconds; on a timeout the null fails the instanceof test, and the
                // loop checks the set again.
                Reference ref = this.queue.remove(60000L);
                if (ref instanceof CleanerReference) {
                    ((CleanerReference) ref).clean();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
