/*
 * Starts, resumes or reconnects the tunnel by sending intents to the VPN service class as
 * foreground-service starts. The three commands differ only in their action, and all carry the
 * caller's source label.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.allalia.mobile.app.AllaLiaVpnService;

/** Sends start commands to AllaLiaVpnService, naming where each command came from. */
public abstract class VpnLauncher {
    public static void start(Context context, String source) {
        send(context, "com.allalia.mobile.action.START_VPN", source);
    }

    public static void resume(Context context, String source) {
        send(context, "com.allalia.mobile.action.RESUME_VPN", source);
    }

    public static void reconnect(Context context, String source) {
        send(context, "com.allalia.mobile.action.RECONNECT_VPN", source);
    }

    private static void send(Context context, String action, String source) {
        Intent intent = new Intent(context, AllaLiaVpnService.class)
                .setAction(action)
                .putExtra("com.allalia.mobile.extra.COMMAND_SOURCE", source);
        // The service calls startForeground as it starts the tunnel.
        context.startForegroundService(intent);
    }
}
