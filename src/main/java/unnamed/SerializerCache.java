/*
 * Immutable map from raw class to serializer. withSerializer copies the map, adds the entry and
 * wraps the copy unmodifiable, leaving this cache as it was. lookup asks the provider for a
 * contextual serializer and returns both the grown cache and the serializer in a
 * CompleterCallback.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Serializers found so far by value class; adding one makes a new cache. */
public final class SerializerCache {
    private final Map<Class<?>, ValueSerializer> serializers;

    public SerializerCache(Map<Class<?>, ValueSerializer> serializers) {
        this.serializers = serializers;
    }

    public ValueSerializer find(Class<?> type) {
        // Null when the class has no entry.
        return serializers.get(type);
    }

    public SerializerCache withSerializer(Class<?> type, ValueSerializer serializer) {
        // A type that is already present gets its serializer replaced in the copy only.
        HashMap<Class<?>, ValueSerializer> copy = new HashMap<>(serializers);
        copy.put(type, serializer);
        return new SerializerCache(Collections.unmodifiableMap(copy));
    }

    /** Finds the serializer of type and returns it with the cache that holds it. */
    public CompleterCallback lookup(JavaType type, SerializerProvider provider, BeanProperty property) {
        // Always asks the provider, even when the class is already cached; the new cache is keyed
        // by the type's raw class.
        ValueSerializer serializer = provider.findContextualValueSerializer(type, property);
        return new CompleterCallback(withSerializer(type.rawClass, serializer), serializer);
    }
}
