package unnamed;

/** Told when a service connection is made or lost. */
public interface ServiceConnectionCallbacks {
}
