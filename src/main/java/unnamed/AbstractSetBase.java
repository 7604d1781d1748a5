/*
 * Supplies set equality and hashing to subclasses: two sets are equal when the other is a Set of
 * the same size that contains all of this one's elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractSetBase extends AbstractCollectionBase implements Set {
    public transient CachedView cachedView;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        try {
            return size() == set.size() && containsAll(set);
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            // Nulls add 0 and the int sum may wrap. Order never matters, so a set of Integer 1 and
            // 2 hashes to 3 whichever element comes first.
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
