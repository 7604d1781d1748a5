package unnamed;

/** What a type serializer may be bound to. */
public interface RequestConfig {
}
