/*
 * Producer that closes the socket and always returns Success.INSTANCE; any Throwable from close is
 * swallowed, so calling it twice is harmless.
 */
package unnamed;

import java.net.Socket;

/** Closes a transport's socket. */
public final class SocketCloser implements Producer {
    public final Socket socket;
    public final int kind;

    public SocketCloser(Socket socket, int kind) {
        this.socket = socket;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            this.socket.close();
        } catch (Throwable ignored) {
        }
        return Success.INSTANCE;
    }
}
