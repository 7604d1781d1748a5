/*
 * Tracks the local ByeDPI proxy through shared static atomics: extraArgs starts at the default
 * strategy arguments, process and runningArgs describe what is live, and stop clears both.
 * isRunning counts only a process that is still alive.
 */
package unnamed;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The local ByeDPI desync proxy process: its arguments, the running process and its state. */
public abstract class ByeDpiProcessManager {
    public static final List defaultArgs = BypassStrategies.torstArgs;
    public static final AtomicReference extraArgs = new AtomicReference(defaultArgs);
    public static final AtomicReference runningArgs = new AtomicReference();
    public static final AtomicReference process = new AtomicReference();
    public static volatile Context appContext;

    public static boolean isPortOpen(int port, String host) {
        Socket socket = new Socket();
        try {
            // Uses a 200 ms connect timeout; any failure, whether refused, timed out or an
            // unresolved host, returns false, and the socket is closed in every case.
            socket.connect(new InetSocketAddress(host, port), 200);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isRunning() {
        Process current = (Process) process.get();
        return current != null && current.isAlive();
    }

    public static void stop() {
        // getAndSet means that when two callers stop at once, only one of them receives the
        // process and destroys it.
        Process current = (Process) process.getAndSet(null);
        if (current != null) {
            try {
                current.destroy();
            } catch (Throwable ignored) {
            }
        }
        // Cleared even when no process was held, so stopping an idle manager also resets
        // runningArgs.
        runningArgs.set(null);
    }
}
