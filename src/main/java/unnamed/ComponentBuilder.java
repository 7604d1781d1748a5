/*
 * Collects a component's interfaces into a set, so an interface listed twice is kept only once.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;

/** The start of a component: the interfaces it provides. */
public final class ComponentBuilder {
    public final HashSet<Class> interfaces = new HashSet<>();

    public ComponentBuilder(Class anInterface, Class[] additionalInterfaces) {
        this.interfaces.add(anInterface);
        // Adds each element of the array; an empty array leaves just the first interface.
        Collections.addAll(this.interfaces, additionalInterfaces);
    }
}
