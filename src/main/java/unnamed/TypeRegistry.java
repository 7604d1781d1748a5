package unnamed;

public abstract class TypeRegistry extends ClassUtils {
}
