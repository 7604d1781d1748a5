/*
 * Base for type id writers: subclasses implement format using the base type and type factory given
 * here.
 */
package unnamed;

/** Turns a value into the type id written with it. */
public abstract class TypeIdFormatter {
    public final JavaType baseType;
    public final TypeInfoFactory typeFactory;

    public TypeIdFormatter(JavaType baseType, TypeInfoFactory typeFactory) {
        this.baseType = baseType;
        this.typeFactory = typeFactory;
    }

    public abstract String format(Object value);
}
