/*
 * Forwards each default-network callback to the service's static handleNetworkUpdate, along with a
 * short tag that names the event. The Network and capabilities arguments are dropped, so the
 * service learns only which kind of change happened.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.allalia.mobile.app.AllaLiaVpnService;

/** Passes default-network changes to the service, which restarts the tunnel when they matter. */
public final class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    public final AllaLiaVpnService service;

    public NetworkMonitor(AllaLiaVpnService service) {
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        AllaLiaVpnService.handleNetworkUpdate(service, "available");
    }

    @Override
    public final void onLost(Network network) {
        AllaLiaVpnService.handleNetworkUpdate(service, "lost");
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        AllaLiaVpnService.handleNetworkUpdate(service, "capabilities_changed");
    }
}
