/*
 * A Parser implementation with no members of its own.
 */
package unnamed;

public final class GeneratedParser implements Parser {
}
