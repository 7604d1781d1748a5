/*
 * Five tunnel states, from Idle through Running to Stopping, plus Error.
 */
package unnamed;

/**
 * Lifecycle states of a service; Error is separate from Idle.
 */
public enum TunnelState {
    Idle,
    Starting,
    Running,
    Stopping,
    Error,
}
