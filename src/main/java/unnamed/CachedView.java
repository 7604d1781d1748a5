package unnamed;

/**
 * Abstract subtype of ImmutableListBase that adds no members of its own.
 */
public abstract class CachedView extends ImmutableListBase {
}
