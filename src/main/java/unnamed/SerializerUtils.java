/*
 * Static helpers used while serializing: format lookup, binding a serializer to a property, and
 * failure wrapping.
 */
package unnamed;

public abstract class SerializerUtils {
    /** The format set on the property; null when there is none. */
    public static FormatOverrides findFormatOverrides(SerializerProvider provider, BeanProperty property, Class<?> type) {
        // Always null here, so callers never see a format override.
        return null;
    }

    /** The serializer bound to the property when it depends on it. */
    public static ValueSerializer findConvertingSerializer(SerializerProvider provider, BeanProperty property, ValueSerializer serializer) {
        // A ContextualSerializer gets a property-bound serializer from createContextual; any other
        // serializer is returned as is.
        if (serializer instanceof ContextualSerializer) {
            return ((ContextualSerializer) serializer).createContextual(provider, property);
        }
        return serializer;
    }

    /** Rethrows a failure at element index of container, naming where it happened. */
    public static void wrapAndThrow(SerializerProvider provider, Exception cause, Object container, int index) {
        // Never returns normally and keeps cause; container must be non-null, and, for example,
        // index 2 of an ArrayList gives "Failed to write element 2 of java.util.ArrayList".
        throw new IllegalStateException("Failed to write element " + index + " of " + container.getClass().getName(), cause);
    }
}
