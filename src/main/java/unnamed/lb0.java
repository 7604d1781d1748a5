/*
 * Declares a checked exception type that adds nothing to Exception.
 */
package unnamed;

public final class lb0 extends Exception {
}
