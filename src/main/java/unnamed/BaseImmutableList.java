/*
 * Abstract subtype of ImmutableListBase that adds no members of its own.
 */
package unnamed;

public abstract class BaseImmutableList extends ImmutableListBase {
}
