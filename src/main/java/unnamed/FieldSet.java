/*
 * Keeps extension fields in a TreeMap, so entries iterate in ascending field-number order.
 */
package unnamed;

import java.util.Iterator;
import java.util.TreeMap;

/** The extension fields of a message by field number. */
public final class FieldSet {
    public final TreeMap fields = new TreeMap();

    public Iterator entries() {
        return fields.entrySet().iterator();
    }
}
