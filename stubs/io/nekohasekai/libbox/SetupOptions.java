// Stand-in for the sing-box libbox binding (native, not available here): paths and settings for Libbox.setup.
package io.nekohasekai.libbox;

/**
 * These setters only store into public Java fields, while the libbox binding's accessors call
 * native code.
 */
public final class SetupOptions {
    public String basePath;
    public String workingPath;
    public String tempPath;
    public boolean fixAndroidStack;
    public int commandServerListenPort;
    public String commandServerSecret;
    public long logMaxLines;
    public boolean debug;

    public void setBasePath(String value) {
        basePath = value;
    }

    public void setWorkingPath(String value) {
        workingPath = value;
    }

    public void setTempPath(String value) {
        tempPath = value;
    }

    public void setFixAndroidStack(boolean value) {
        fixAndroidStack = value;
    }

    public void setCommandServerListenPort(int value) {
        commandServerListenPort = value;
    }

    public void setCommandServerSecret(String value) {
        commandServerSecret = value;
    }

    public void setLogMaxLines(long value) {
        logMaxLines = value;
    }

    public void setDebug(boolean value) {
        debug = value;
    }
}
