/*
 * Adds every element of an iterable to a collection and reports whether any add changed it.
 */
package unnamed;

import java.util.Collection;

public abstract class CollectionMutations {
    public static boolean addAll(Collection target, Iterable elements) {
        boolean changed = false;
        for (Object element : elements) {
            // Once any add succeeds the result stays true; a duplicate that adds nothing does not
            // reset it.
            changed |= target.add(element);
        }
        return changed;
    }
}
