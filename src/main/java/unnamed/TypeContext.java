package unnamed;

/** The type bindings a member is resolved in. */
public final class TypeContext {
}
