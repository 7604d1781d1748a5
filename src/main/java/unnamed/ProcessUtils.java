/*
 * Delegates to the source's list method and returns its result unchanged.
 */
package unnamed;

import java.util.List;

public abstract class ProcessUtils {
    public static List resolve(ListSource source) {
        return source.list();
    }
}
