/*
 * Declares a checked exception type that adds nothing to Exception.
 */
package unnamed;

public final class sl extends Exception {
}
