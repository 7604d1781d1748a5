/*
 * An enum with one constant, so every value is DEFAULT.
 */
package unnamed;

/** Which aspect ratio the output resolution should have. */
public enum AspectPreference {
    DEFAULT
}
