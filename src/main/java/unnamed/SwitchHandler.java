/*
 * Bridges libbox's CommandServerHandler debug callback to a FailureCallback: every message passed
 * to writeDebugMessage goes unchanged to target.invoke, whatever kind holds.
 */
package unnamed;

import io.nekohasekai.libbox.CommandServerHandler;

/** libbox command server callbacks by kind: 10 passes the server's messages to the given callback. */
public final class SwitchHandler implements CommandServerHandler {
    public final int kind;
    public final FailureCallback target;

    public SwitchHandler(int kind, FailureCallback target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void writeDebugMessage(String message) {
        target.invoke(message);
    }
}
