// Stand-in for the sing-box libbox binding (native, not available here): on start of a service it reads the
// tun inbound of the config, asks the platform for the TUN and reports the result; nothing is
// routed through it.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommandServer {
    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    private boolean started;

    CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    /**
     * Only sets the flag that startOrReloadService checks; the real server starts listening for
     * command clients at this point.
     */
    public void start() {
        started = true;
    }

    public void startOrReloadService(String config, OverrideOptions options) throws JSONException {
        if (!started) {
            throw new IllegalStateException("command server is not started");
        }
        JSONObject tun = null;
        JSONArray inbounds = new JSONObject(config).optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            if ("tun".equals(inbound.optString("type"))) {
                tun = inbound;
                break;
            }
        }
        if (tun == null) {
            throw new IllegalStateException("config has no tun inbound");
        }
        List<RoutePrefix> inet4 = new ArrayList<>();
        List<RoutePrefix> inet6 = new ArrayList<>();
        split(tun.optJSONArray("address"), inet4, inet6);
        List<RoutePrefix> route4 = new ArrayList<>();
        List<RoutePrefix> route6 = new ArrayList<>();
        split(tun.optJSONArray("route_address"), route4, route6);
        List<String> excluded = new ArrayList<>();
        JSONArray configExcluded = tun.optJSONArray("exclude_package");
        for (int i = 0; configExcluded != null && i < configExcluded.length(); i++) {
            excluded.add(configExcluded.getString(i));
        }
        StringIterator overridden = options == null ? null : options.excludePackage;
        while (overridden != null && overridden.hasNext()) {
            excluded.add(overridden.next());
        }
        String dns = inet4.isEmpty() ? "" : inet4.get(0).address();
        int fd = platform.openTun(new TunOptions(tun.optInt("mtu", 0), inet4, inet6, route4, route6, new StringBox(dns), excluded));
        handler.writeDebugMessage("libbox stand-in: tun fd=" + fd + ", no traffic is routed");
    }

    /**
     * An empty body here; the real binding's closeService stops the service that
     * startOrReloadService started, while this one has nothing to stop.
     */
    public void closeService() {
    }

    public void close() {
        started = false;
    }

    private static void split(JSONArray prefixes, List<RoutePrefix> inet4, List<RoutePrefix> inet6) throws JSONException {
        for (int i = 0; prefixes != null && i < prefixes.length(); i++) {
            String value = prefixes.getString(i);
            int slash = value.indexOf('/');
            String address = slash < 0 ? value : value.substring(0, slash);
            boolean v6 = address.indexOf(':') >= 0;
            int prefix = slash < 0 ? (v6 ? 128 : 32) : Integer.parseInt(value.substring(slash + 1));
            (v6 ? inet6 : inet4).add(new RoutePrefix(address, prefix));
        }
    }
}
