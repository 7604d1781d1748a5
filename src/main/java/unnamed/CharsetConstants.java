/*
 * Adds US-ASCII alongside the UTF-8 constant it inherits from Charsets.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CharsetConstants extends Charsets {
    public static final Charset ASCII = StandardCharsets.US_ASCII;
}
