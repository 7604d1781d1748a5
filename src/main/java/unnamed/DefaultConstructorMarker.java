/*
 * An empty final class with a private constructor, so no instance is ever made.
 */
package unnamed;

/** Marks the constructors that fill left-out arguments with defaults. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
