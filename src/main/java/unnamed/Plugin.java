package unnamed;

/** A library version a component container publishes. */
public interface Plugin {
}
