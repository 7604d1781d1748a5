/*
 * Holds shared patterns for checking input strings.
 */
package unnamed;

public abstract class Validators {
    /** A diagnostic report code: lower-case letters, digits and underscores, at most 64. */
    public static final Regex tokenPattern = new Regex("^[a-z0-9_]{1,64}$");
}
