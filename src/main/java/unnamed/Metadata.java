package unnamed;

/** A log event about a model or a detection. */
public interface Metadata {
}
