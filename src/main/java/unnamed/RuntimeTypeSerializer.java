/*
 * Serializes each value with a key serializer chosen by its runtime class, and caches that choice
 * per class so later values of the same class can skip the provider.
 */
package unnamed;

public final class RuntimeTypeSerializer extends SerializerBase {
 public transient SerializerCache serializerCache;

  public RuntimeTypeSerializer() {
    super(0, String.class);
    this.serializerCache = Lookups.EMPTY;
  }

  @Override
  public final void serialize(Object obj, JsonGenerator generator, SerializerProvider provider) {
    Class<?> cls = obj.getClass();
    SerializerCache cache = this.serializerCache;
    ValueSerializer serializer = cache.find(cls);
    if (serializer == null) {
      if (cls != Object.class) {
        ValueSerializer found = provider.findKeySerializer(provider.constructType(cls), null);
        SerializerCache updated = cache.withSerializer(cls, found);
        // The field is replaced only when withSerializer hands back a different cache object;
        // Object itself gets a KeySerializer built directly instead of one from the provider.
        if (cache != updated) {
          this.serializerCache = updated;
        }
        serializer = found;
      } else {
        serializer = new KeySerializer(8, cls);
        this.serializerCache = cache.withSerializer(cls, serializer);
      }
    }
    serializer.serialize(obj, generator, provider);
  }
}
