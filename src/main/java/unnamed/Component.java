package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class Component {
    public final Set a;
    public final Set b;
    public final int c;
    public final lq d;
    public final Set e;

    public Component(HashSet providedInterfaces, HashSet dependencies, int type, lq factory, HashSet publishedEvents) {
        this.a = Collections.unmodifiableSet(providedInterfaces);
        this.b = Collections.unmodifiableSet(dependencies);
        this.c = type;
        this.d = factory;
        this.e = Collections.unmodifiableSet(publishedEvents);
    }

    public static ii a(Class anInterface) {
        return new ii(anInterface, new Class[0]);
    }

    public static Component b(Object instance, Class anInterface, Class... additionalInterfaces) {
        HashSet<Class> interfaces = new HashSet<Class>();
        HashSet dependencies = new HashSet();
        HashSet events = new HashSet();
        interfaces.add(anInterface);
        for (Class additional : additionalInterfaces) {
            Objects.requireNonNull(additional, "Null interface");
        }
        Collections.addAll(interfaces, additionalInterfaces);
        lq factory = new wp(instance);
        return new Component(new HashSet<>(interfaces), new HashSet<>(dependencies), 0, factory, events);
    }

    @Override
    public final String toString() {
        return "Component<" + Arrays.toString(a.toArray()) + ">{" + 0 + ", type=" + c + ", deps=" + Arrays.toString(b.toArray()) + "}";
    }
}
