/*
 * Describes a component as read-only sets of provided interfaces, dependencies and published
 * events, plus a type code and a factory. of wraps an existing object with no dependencies or
 * events, and builder starts a ComponentBuilder for a single interface.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class Component {
    public final Set providedInterfaces;
    public final Set dependencies;
    public final int type;
    public final ComponentFactory factory;
    public final Set publishedEvents;

    /**
     * Each set is wrapped in an unmodifiable view, not copied, so later changes to a caller's
     * HashSet would still show through; of passes freshly made sets.
     */
    public Component(HashSet providedInterfaces, HashSet dependencies, int type, ComponentFactory factory, HashSet publishedEvents) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.type = type;
        this.factory = factory;
        this.publishedEvents = Collections.unmodifiableSet(publishedEvents);
    }

    public static ComponentBuilder builder(Class anInterface) {
        return new ComponentBuilder(anInterface, new Class[0]);
    }

    /**
     * Every additional interface is null-checked before any is added, so a null argument fails
     * before a component is built; the type is always 0 here.
     */
    public static Component of(Object instance, Class anInterface, Class... additionalInterfaces) {
        HashSet<Class> interfaces = new HashSet<Class>();
        HashSet dependencies = new HashSet();
        HashSet events = new HashSet();
        interfaces.add(anInterface);
        for (Class additional : additionalInterfaces) {
            Objects.requireNonNull(additional, "Null interface");
        }
        Collections.addAll(interfaces, additionalInterfaces);
        ComponentFactory factory = new InstanceFactory(instance);
        return new Component(new HashSet<>(interfaces), new HashSet<>(dependencies), 0, factory, events);
    }

    @Override
    public final String toString() {
        return "Component<" + Arrays.toString(providedInterfaces.toArray()) + ">{" + 0 + ", type=" + type + ", deps=" + Arrays.toString(dependencies.toArray()) + "}";
    }
}
