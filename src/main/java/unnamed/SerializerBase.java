/*
 * Base for serializers tied to one class, kept in handledType; withTypeSerializer returns this
 * unchanged unless a subclass overrides it.
 */
package unnamed;

/** A serializer for one handled type. */
public abstract class SerializerBase extends ValueSerializer {
    public final Class<?> handledType;

    public SerializerBase(int flags, Class<?> handledType) {
        this.handledType = handledType;
    }

    /** A copy that writes element type ids with the given type serializer. */
    public SerializerBase withTypeSerializer(RequestBuilder typeSerializer) {
        return this;
    }
}
