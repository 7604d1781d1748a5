/*
 * Contract for anything that can supply a List.
 */
package unnamed;

import java.util.List;

public interface ListSource {
    List list();
}
