package unnamed;

/** A component that another one depends on through a provider. */
public interface Dependency {
}
