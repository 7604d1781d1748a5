/*
 * Re-exposes the inherited CHARSET under the name a.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Constants extends TextEncoding {
    public static final Charset a = CHARSET;
}
