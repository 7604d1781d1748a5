package unnamed;

/**
 * Lifecycle states of a service; Error is separate from Idle.
 */
public enum ServiceState {
    Idle,
    Starting,
    Running,
    Stopping,
    Error,
}
