/*
 * Eight screen states: needing an import, the connecting phases, and revoked and error.
 */
package unnamed;

/** What the screens show; the binders switch on the ordinal, so the order matters. */
public enum UiStatus {
    ImportRequired,
    Disconnected,
    ConnectingEntry,
    ConnectingExit,
    Connected,
    Reconnecting,
    Revoked,
    Error
}
