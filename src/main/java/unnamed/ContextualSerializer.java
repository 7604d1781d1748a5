/*
 * One method that returns a serializer fitted to the given property.
 */
package unnamed;

public interface ContextualSerializer {
    ValueSerializer createContextual(SerializerProvider provider, BeanProperty property);
}
