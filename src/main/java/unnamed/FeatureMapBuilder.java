/*
 * Holds the ordered map, element count and read-only flag that a FeatureListBuilder works on.
 * checkMutable guards every change.
 */
package unnamed;

import java.util.LinkedHashMap;

/** The map behind a FeatureListBuilder; read-only once built. */
public final class FeatureMapBuilder {
    public final LinkedHashMap map = new LinkedHashMap();
    public int size;
    public boolean readOnly;

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
