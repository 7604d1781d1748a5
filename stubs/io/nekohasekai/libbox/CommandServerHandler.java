// Stand-in for the sing-box libbox binding (native, not available here): receives the server's messages.
package io.nekohasekai.libbox;

public interface CommandServerHandler {
    void writeDebugMessage(String message);
}
