/*
 * Pairs a reference queue with a synchronized set; references stay reachable in the set until they
 * are cleaned.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A cleaner: the references it keeps and the queue they come to once their object is gone. */
public final class Cleaner {
    public final ReferenceQueue queue = new ReferenceQueue();
    public final Set references = Collections.synchronizedSet(new HashSet());
}
