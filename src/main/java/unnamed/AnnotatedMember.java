package unnamed;

/** A field or method of a bean class. */
public abstract class AnnotatedMember {
}
