/*
 * HashMap filled in its constructor from key-value pairs.
 */
package unnamed;

import java.util.HashMap;

/** A map built from keys and values that alternate in an array, from the given index on. */
public final class ModuleMap extends HashMap<Object, Object> {
    public ModuleMap(Object[] keysAndValues, int start) {
        // Example: [a, 1, b, 2, c] from 0 gives {a=1, b=2}; an unpaired last item is dropped, and
        // a repeated key keeps its last value.
        for (int i = start; i + 1 < keysAndValues.length; i += 2) {
            put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }
}
