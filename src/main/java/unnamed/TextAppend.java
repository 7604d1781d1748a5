/*
 * With a transform, its result is appended instead of the element; StringBuilder.append(Object)
 * writes null as "null".
 */
package unnamed;

public abstract class TextAppend {
    /** Appends the element, through transform when one is given. */
    public static void appendElement(StringBuilder builder, Object element, FailureCallback transform) {
        builder.append(transform != null ? transform.invoke(element) : element);
    }
}
