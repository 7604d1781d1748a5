/*
 * Weakly keyed map, so an entry goes once its key is garbage collected.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class ViewTags {
    public static final WeakHashMap tags = new WeakHashMap();
}
