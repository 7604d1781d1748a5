// Stand-in for the sing-box libbox binding (native, not available here): checks configs and hands out the
// command server; it routes no traffic.
package io.nekohasekai.libbox;

import org.json.JSONException;
import org.json.JSONObject;

public final class Libbox {
    public static final int CommandClashMode = 13;

    private Libbox() {
    }

    /**
     * Only parses the JSON; the real check validates sing-box options.
     */
    public static void checkConfig(String config) throws JSONException {
        new JSONObject(config);
    }

    public static void setup(SetupOptions options) {
    }

    public static CommandServer newCommandServer(CommandServerHandler handler, PlatformInterface platform) {
        return new CommandServer(handler, platform);
    }
}
