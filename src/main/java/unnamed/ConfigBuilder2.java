/*
 * Assembles the whole JSON config in one call and returns it as a string: DNS servers from
 * DEFAULTS, one TUN inbound, six loopback SOCKS outbounds on the given ports, and route rules.
 * Rule order matters: traffic is sniffed first, DNS is hijacked to the resolvers, bank packages go
 * to ru-bank, and anything left over falls to auto. The tags named in rules, detours and finals
 * must match the tags that socks gives the outbounds.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the sing-box config: a TUN inbound (the app itself left out), one SOCKS outbound per
 * local server, Russian bank apps on the RU bank server, everything else on the auto server,
 * which picks the route per host.
 */
public abstract class ConfigBuilder2 {
    /** The DNS resolvers, the same ones the TUN interface announces. */
    public static final List DEFAULTS = CollectionUtils.listOf("1.1.1.1", "9.9.9.9");

    /** With doh the resolvers are asked over HTTPS, otherwise over plain UDP; both through the auto server. */
    public static String build(String packageName, RouteConfig ports, boolean doh) throws JSONException {
        JSONArray servers = new JSONArray();
        // Tags follow list position, dns-0 then dns-1; dns-0 is later named the final resolver, so
        // the first entry of DEFAULTS is the default.
        for (int i = 0; i < DEFAULTS.size(); i++) {
            String address = (String) DEFAULTS.get(i);
            servers.put(new JSONObject()
                    .put("tag", "dns-" + i)
                    .put("address", doh ? "https://" + address + "/dns-query" : address)
                    .put("detour", "auto"));
        }
        // The /30 range carries the interface address; the app's own package is excluded, so its
        // own connections bypass the TUN instead of being routed back through it.
        JSONObject tun = new JSONObject()
                .put("type", "tun")
                .put("tag", "tun-in")
                .put("address", new JSONArray().put("172.19.0.1/30"))
                .put("mtu", 1400)
                .put("auto_route", true)
                .put("stack", "gvisor")
                .put("exclude_package", new JSONArray().put(packageName));
        // Six outbounds, each pointing at the loopback address on one port from ports; the tag
        // names used here are the ones the rules and finals refer to.
        JSONArray outbounds = new JSONArray()
                .put(socks("auto", ports.autoPort))
                .put(socks("direct", ports.directPort))
                .put(socks("ru-single", ports.ruSinglePort))
                .put(socks("ru-bank", ports.ruBankPort))
                .put(socks("foreign-double", ports.foreignDoublePort))
                .put(socks("foreign-single", ports.foreignSinglePort));
        // Sniffing comes first so that later rules see the detected protocol; the DNS rule catches
        // lookups before the package rule is checked.
        JSONArray rules = new JSONArray()
                .put(new JSONObject().put("action", "sniff"))
                .put(new JSONObject().put("protocol", "dns").put("action", "hijack-dns"))
                .put(new JSONObject().put("package_name", new JSONArray(RussianBankPackages.packages)).put("outbound", "ru-bank"));
        // dns.final makes dns-0 the default resolver, ipv4_only restricts lookups to IPv4, and
        // route.final sends unmatched traffic to the auto outbound.
        return new JSONObject()
                .put("log", new JSONObject().put("level", "warn"))
                .put("dns", new JSONObject().put("servers", servers).put("final", "dns-0").put("strategy", "ipv4_only"))
                .put("inbounds", new JSONArray().put(tun))
                .put("outbounds", outbounds)
                .put("route", new JSONObject().put("rules", rules).put("final", "auto").put("auto_detect_interface", true))
                .toString();
    }

    private static JSONObject socks(String tag, int port) throws JSONException {
        return new JSONObject()
                .put("type", "socks")
                .put("tag", tag)
                .put("server", "127.0.0.1")
                .put("server_port", port)
                .put("version", "5");
    }
}
