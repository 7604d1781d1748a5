/*
 * Pairs a field name with its properties map; both are stored as given and not changed here.
 */
package unnamed;

import java.util.Map;

/** A named field of an encoded object with its annotation properties. */
public final class EncodedField {
    public final String name;
    public final Map properties;

    public EncodedField(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
