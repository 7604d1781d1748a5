/*
 * Locale.ROOT keeps uppercasing the same whatever the device locale, so the label does not change
 * with the user's language.
 */
package unnamed;

import java.util.Locale;

public abstract class LabelFormatter {
    /** The transport mode as shown ("ws+tls" as "WS+TLS"); blank when there is none. */
    public static String format(String mode) {
        return mode == null ? "" : mode.toUpperCase(Locale.ROOT);
    }
}
