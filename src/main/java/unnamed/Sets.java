/*
 * A LinkedHashSet keeps first-seen order and drops repeats, so of(b, a, b) gives [b, a]; the
 * result is mutable.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Insertion-ordered sets of the given elements. */
public abstract class Sets {
    public static Set of(Object... elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }

}
