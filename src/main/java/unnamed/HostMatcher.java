/*
 * Static helper that compares host names ignoring case and allows null on either side.
 */
package unnamed;

public abstract class HostMatcher {
    /** Equal ignoring case; two nulls match. */
    public static boolean matches(String host, String other) {
        return host == null ? other == null : host.equalsIgnoreCase(other);
    }
}
