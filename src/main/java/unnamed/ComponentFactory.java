/*
 * A single-method factory that reads its dependencies from the given container.
 */
package unnamed;

/** Makes the instance of a component. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
