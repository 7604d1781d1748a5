/*
 * A sequence that holds a source, a wanted boolean and a predicate, and yields the matching
 * elements each time it is iterated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/** The elements of source for which predicate gives sendWhen. */
public final class FilterSequence implements SequenceSource {
    public final SequenceSource source;
    public final boolean sendWhen;
    public final FailureCallback predicate;

    public FilterSequence(SequenceSource source, boolean sendWhen, FailureCallback predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public Iterator iterator() {
        // Filtering is eager: each iterator call runs the predicate over the whole source and
        // returns an iterator over a fresh list. An endless source therefore never returns.
        ArrayList kept = new ArrayList();
        Iterator input = this.source.iterator();
        while (input.hasNext()) {
            Object element = input.next();
            // Comparing against the boxed sendWhen means a null or non-Boolean predicate result
            // never matches. With sendWhen false, only elements whose predicate gives FALSE are
            // kept.
            if (Boolean.valueOf(this.sendWhen).equals(this.predicate.invoke(element))) {
                kept.add(element);
            }
        }
        return kept.iterator();
    }
}
