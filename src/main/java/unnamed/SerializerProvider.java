/*
 * Abstract lookup point for serializers under one SerializationConfig. Subclasses implement the
 * find methods, while the final helpers build JavaType values and write JSON null.
 */
package unnamed;

/** Finds serializers for types and properties, under one configuration. */
public abstract class SerializerProvider {
    public final SerializationConfig config;

    public SerializerProvider(SerializationConfig config) {
        this.config = config;
    }

    public abstract ValueSerializer findValueSerializer(Class<?> type, BeanProperty property);

    public abstract ValueSerializer findPrimarySerializer(Class<?> type, BeanProperty property);

    public abstract ValueSerializer findContextualValueSerializer(JavaType type, BeanProperty property);

    public abstract ValueSerializer findKeySerializer(JavaType type, BeanProperty property);

    /** The serializer an annotation names (a serializer or its class). */
    public abstract ValueSerializer serializerInstance(AnnotatedMember member, Object serializerDef);

    public final JavaType constructType(Class<?> type) {
        // A plain type from a class, with staticTyping false.
        return new JavaType(type, false);
    }

    public final JavaType constructSpecializedType(JavaType baseType, Class<?> subclass) {
        // Keeps the base type's staticTyping flag and swaps in the subclass as the raw class.
        return new JavaType(subclass, baseType.staticTyping);
    }

    public final void writeNull(JsonGenerator generator) {
        generator.writeNull();
    }
}
