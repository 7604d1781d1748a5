/*
 * Declares a checked exception type that adds nothing to Exception.
 */
package unnamed;

public final class ml extends Exception {
}
