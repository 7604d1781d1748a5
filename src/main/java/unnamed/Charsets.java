/*
 * Exposes the UTF-8 charset as one shared static constant.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
