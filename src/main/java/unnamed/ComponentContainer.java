/*
 * Three lookups by class: one for an instance, one for a set and one for a provider.
 */
package unnamed;

/** The container a component factory builds its instance in. */
public interface ComponentContainer {
    Object get(Class type);

    java.util.Set setOf(Class type);

    Object getProvider(Class type);
}
