package unnamed;

public final class RuntimeTypeSerializer extends a91 {
 public transient va2 serializerCache;

  public RuntimeTypeSerializer() {
    super(0, String.class);
    this.serializerCache = iy0.a;
  }

  @Override
  public final void e(Object obj, de0 generator, j51 provider) {
    Class<?> cls = obj.getClass();
    va2 cache = this.serializerCache;
    of0 serializer = cache.c(cls);
    if (serializer == null) {
      if (cls != Object.class) {
        of0 found = provider.j(provider.J.c(cls), null);
        va2 updated = cache.b(cls, found);
        if (cache != updated) {
          this.serializerCache = updated;
        }
        serializer = found;
      } else {
        serializer = new x81(8, cls);
        this.serializerCache = cache.b(cls, serializer);
      }
    }
    serializer.e(obj, generator, provider);
  }
}
