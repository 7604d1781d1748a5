package unnamed;

import android.content.Context;
import android.net.Network;

import com.allalia.mobile.app.AllaLiaVpnService;

/** NetworkUtils' network lookups under the name the VPN service calls them by. */
public abstract class NetworkProvider {
    public static Network getActiveNetwork(Context context) {
        return NetworkUtils.getActiveNetwork(context);
    }

    public static ConnectionSpec selectUnderlyingNetwork(AllaLiaVpnService service) {
        return NetworkUtils.selectUnderlyingNetwork(service);
    }

    public static String describeActiveNetwork(AllaLiaVpnService service) {
        return NetworkUtils.describeActiveNetwork(service);
    }

    public static String describeNetwork(Context context, Network network) {
        return NetworkUtils.describeNetwork(context, network);
    }
}
