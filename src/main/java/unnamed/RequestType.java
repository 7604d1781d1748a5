package unnamed;

/** What opens a written value: the token a type id is written before. */
public interface RequestType {
}
