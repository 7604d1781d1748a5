/*
 * ComponentFactory that ignores the container and returns the same object on every create call, so
 * all callers share one instance.
 */
package unnamed;

/** A component factory that hands out one given instance. */
public final class InstanceFactory implements ComponentFactory {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return this.instance;
    }
}
