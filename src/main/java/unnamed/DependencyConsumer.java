/*
 * Stores the given provider object, as it is, in one final untyped field.
 */
package unnamed;

/** A component holding the provider of its dependency. */
public final class DependencyConsumer {
    public final Object provider;

    public DependencyConsumer(Object provider) {
        this.provider = provider;
    }
}
