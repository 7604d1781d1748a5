/*
 * True only for text that is not null and has at least one non-whitespace character.
 */
package unnamed;

public abstract class StringChecks {
    public static boolean isValidHost(String host) {
        return host != null && !StringUtils.isBlank(host);
    }
}
