/*
 * Keeps per-view data in a map whose keys are held weakly.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class ViewSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
