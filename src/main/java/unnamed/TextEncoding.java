/*
 * Holds UTF-8 as the single charset constant for text conversion.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class TextEncoding {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
