/*
 * Wrappers for platform calls that exist only on newer Android versions; callers check the SDK
 * level before calling them.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.VpnService;

/** Calls that need a newer Android API than the app's minimum. */
public abstract class SocketCompat {
    /** API 34: a foreground service must name its type, here the manifest's specialUse. */
    public static void startForegroundCompat(Service service, Notification notification) {
        // 2001 is the id of the ongoing notification; this overload with a type argument exists
        // from API 29, and the special-use constant from API 34.
        service.startForeground(2001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /** API 29. */
    public static void setMetered(VpnService.Builder builder, boolean metered) {
        // Tells the system whether the VPN's network counts as metered.
        builder.setMetered(metered);
    }
}
