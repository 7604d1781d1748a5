package unnamed;

/** Makes types from classes. */
public final class TypeInfoFactory {
}
