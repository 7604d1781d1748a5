/*
 * Writes a map key as a JSON field name through its toString; a null key throws
 * NullPointerException.
 */
package unnamed;

/** A key serializer by kind; kind 8 writes the key's toString. */
public final class KeySerializer extends SerializerBase {
    public KeySerializer(int kind, Class<?> type) {
        super(0, type);
    }

    @Override
    public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) {
        generator.writeFieldName(value.toString());
    }
}
