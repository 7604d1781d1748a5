/*
 * Both constants name the same charset, UTF-8, for callers that use either name.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class TextCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
