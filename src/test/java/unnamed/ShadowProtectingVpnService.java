/*
 * Robolectric shadow for VpnService, applied to test classes that list it in @Config shadows. Each
 * protect overload returns true without looking at its argument, so callers that check the result
 * always see success.
 */
package unnamed;

import android.net.VpnService;

import java.net.DatagramSocket;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/** VpnService whose protect() succeeds for every socket, as on a device with the VPN granted. */
@Implements(VpnService.class)
public class ShadowProtectingVpnService extends ShadowVpnService {
    /**
     * Overload for a raw descriptor. The Socket and DatagramSocket overloads below behave the same
     * way.
     */
    @Implementation
    protected boolean protect(int socket) {
        return true;
    }

    @Implementation
    protected boolean protect(Socket socket) {
        return true;
    }

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
