/*
 * Adapts a server's failure callback into log lines written through the server's fallback
 * protector, prefixed with the server name. Kind 0 marks the line as UDP; any other kind uses a
 * plain colon, so name "s1" and message "x" give "s1 UDP: x" or "s1: x".
 */
package unnamed;

public final class ActionLogger implements FailureCallback {
    public final int kind;
    public final Socks5Server owner;

    public ActionLogger(Socks5Server owner, int kind) {
        this.kind=kind;
        this.owner=owner;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Success success = Success.INSTANCE;
        Socks5Server server = owner;
        // A non-String value fails this cast; a null message then fails the getClass call before
        // anything is logged.
        String message = (String)value;
        switch (kind) {
            case 0: {
                message.getClass();
                server.fallbackProtector.log(server.name + " UDP: " + message);
                return success;
            }
            default: {
                message.getClass();
                server.fallbackProtector.log(server.name + ": " + message);
                return success;
            }
        }
    }
}
