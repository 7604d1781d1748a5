/*
 * Adds one field with its value and returns a DataEncoder, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface DataEncoder {
    DataEncoder add(EncodedField field, Object value) throws IOException;
}
