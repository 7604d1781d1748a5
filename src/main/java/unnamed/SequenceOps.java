/*
 * Static operations over SequenceSource: take builds a lazy prefix, and toList drains a source
 * into a new list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceOps {
    /** The first count elements of source. */
    public static SequenceSource take(SequenceSource source, int count) {
        // Nothing is read until an iterator is asked for; then up to count elements are copied at
        // once, so a count of zero or less gives an empty iterator.
        return () -> {
            Iterator input = source.iterator();
            ArrayList taken = new ArrayList();
            while (taken.size() < count && input.hasNext()) {
                taken.add(input.next());
            }
            return taken.iterator();
        };
    }

    /**
     * Walks the whole source, so an endless source never returns.
     */
    public static List toList(SequenceSource source) {
        ArrayList list = new ArrayList();
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
