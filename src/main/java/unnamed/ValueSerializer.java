/*
 * Base of value writers: subclasses write values, and may add type-id output and emptiness tests.
 */
package unnamed;

/** Writes values of one type to a generator. */
public abstract class ValueSerializer {
    public abstract void serialize(Object value, JsonGenerator generator, SerializerProvider provider);

    /**
     * By default a serializer cannot write type ids, so this throws.
     */
    public void serializeWithType(Object value, JsonGenerator generator, SerializerProvider provider, RequestBuilder typeSerializer) {
        throw new UnsupportedOperationException("Type id handling not implemented for " + value.getClass().getName());
    }

    /**
     * Only null counts as empty unless a subclass overrides this.
     */
    public boolean isEmptyValue(SerializerProvider provider, Object value) {
        return value == null;
    }
}
