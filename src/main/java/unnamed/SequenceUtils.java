package unnamed;

import java.util.Collection;
import java.util.List;

public abstract class SequenceUtils {
    /** The size of a collection, else 10: an initial capacity for a copy. */
    public static int sizeOrDefault(Iterable elements) {
        return elements instanceof Collection ? ((Collection) elements).size() : 10;
    }

    public static List copyOf(Iterable elements) {
        return ListOps.mutableCopy(elements);
    }

    public static List toList(Iterable elements) {
        return ListOps.mutableCopy(elements);
    }
}
