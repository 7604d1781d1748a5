/*
 * Builds the ordered list of connection candidates that a mobile client tries, and keeps
 * per-network memory of which candidate worked or failed, stored in shared preferences.
 * buildStrategies gathers candidates from a network-fetched or cached config, from the route pool
 * regions or from fixed builtin routes. It removes duplicates and filters them by transport,
 * orientation, region and failure cooldown, then orders them so the cached winner and direct
 * routes come first. recordFailure and cacheSuccess write preference keys built by cacheKey,
 * failureCountKey and failureTimeKey, and buildStrategies reads the same keys back, so the three
 * key builders must stay in step. applyStrategy pushes the chosen candidate's desync arguments
 * into the process manager's shared extraArgs and stops the process when they change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONObject;

public final class BypassStrategies {
    /**
     * Four fixed desync argument lists, filled once in the static initializer and attached to
     * candidates built below; the same list instance is shared by every candidate that uses it.
     */
    public static final List tumanArgs;
    public static final List torstArgs;
    public static final List disorderArgs;
    public static final List splitArgs;

    /**
     * Candidate args are filtered to non-blank strings; a null list, or one whose entries are all
     * blank (for example ["", " "]), falls back to ByeDpiProcessManager.defaultArgs, so a non-null
     * list is always installed.
     */
    public static void applyStrategy(ReserveCandidate candidate) {
        Iterable args = candidate.byeDpiArgs;
        List list;
        if (args != null) {
            ArrayList nonBlank = new ArrayList<>();
            list = nonBlank;
            for (Object arg : args) {
                if (!StringUtils.isBlank((String) arg)) {
                    nonBlank.add(arg);
                }
            }
            if (nonBlank.isEmpty()) {
                list = null;
            }
            if (list == null) {
                list = ByeDpiProcessManager.defaultArgs;
            }
        } else {
            list = ByeDpiProcessManager.defaultArgs;
        }
        // getAndSet installs the new list and returns the previous one in a single step. When the
        // lists are equal the running process is left alone, so applying the same candidate twice
        // causes no stop. When they differ, the change is logged and the process is stopped so it
        // does not keep running with the old arguments.
        if (!Equality.areEqual((List) ByeDpiProcessManager.extraArgs.getAndSet(list), list)) {
            DiagnosticLog.log("INFO",
                    "desync_byedpi_config args=".concat(ListOps.joinToString(list, " ", null, null, null, 62)));
            ByeDpiProcessManager.stop();
        }
    }

    /**
     * The network name is reduced to its hashCode, so two networks with the same hash share one
     * cache entry; network must be non-null because hashCode is called on it.
     */
    public static String cacheKey(String configKey, String network) {
        return configKey + "|" + network.hashCode();
    }

    /**
     * Failure count key with the shape failure_count|strategy|configKey|hash. It differs from
     * failureTimeKey only in its prefix, so both records for one strategy on one network can be
     * cleared together.
     */
    public static String failureCountKey(String configKey, String network, String strategyName) {
        return Errors2.concat("failure_count|", strategyName, "|", cacheKey(configKey, network));
    }

    /**
     * Key for the time of the last failure, read by the cooldown check in buildStrategies and
     * removed again by cacheSuccess.
     */
    public static String failureTimeKey(String configKey, String network, String strategyName) {
        return Errors2.concat("failure|", strategyName, "|", cacheKey(configKey, network));
    }

    /** Routes that connect without desync tricks, plus the h2-split route through the origin host. */
    public static boolean isDirectRoute(ReserveCandidate candidate) {
        // True for plain, tls or ws+tls when bypass mode is "off", and for h2-split whose
        // httpSplit host is the origin host, whatever its bypass mode; for example, tls with mode
        // "byedpi" is false. The bypass mode is only read when the type is in the set, so bypass
        // must be non-null for those types.
        TunnelSettings settings = candidate.config.transport.settings;
        Set set = Sets.of(new String[]{"plain", "tls", "ws+tls"});
        String type = settings.type;
        if (!set.contains(type) || !Equality.areEqual(settings.bypass.mode, "off")) {
            if (Equality.areEqual(type, "h2-split")) {
                HostTarget hostTarget = settings.httpSplit;
                if (Equality.areEqual(hostTarget != null ? hostTarget.host : null, "origin.example")) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Saves route stats with no value and a zero amount, then increments the per-network failure
     * count and stamps the failure time. The count is read from the committed preferences, so two
     * calls before the asynchronous apply finishes can both read the same old count.
     */
    public static void recordFailure(Context context, String configKey, String network, String strategy) {
        RouteQuality.saveRouteStats(context, configKey, network, strategy, null, 0L, 48);
        SharedPreferences p = PrefsProvider.get(context.getApplicationContext());
        int newFailCount = p.getInt(failureCountKey(configKey, network, strategy), 0) + 1;
        SharedPreferences.Editor edit = p.edit().putLong(failureTimeKey(configKey, network, strategy), System.currentTimeMillis()).putInt(failureCountKey(configKey, network, strategy), newFailCount);
        // If this strategy is the cached success for the network, the cache entry is dropped so
        // buildStrategies no longer promotes it to the front.
        if (Equality.areEqual(PrefsProvider.get(context.getApplicationContext()).getString(cacheKey(configKey, network), null), strategy)) {
            edit.remove(cacheKey(configKey, network));
        }
        // Case-insensitive prefix match, so "Cellular-x" also counts. The shared cellular/global
        // entry gets the same time, and its count is overwritten with the per-network count rather
        // than incremented: a network count going from 2 to 3 sets the global count to 3 even if
        // it was 5.
        if (StringUtils.startsWith(network, "cellular", true)) {
            edit.putLong(failureTimeKey(configKey, "cellular/global", strategy), System.currentTimeMillis());
            edit.putInt(failureCountKey(configKey, "cellular/global", strategy), newFailCount);
            if (Equality.areEqual(PrefsProvider.get(context.getApplicationContext()).getString(cacheKey(configKey, "cellular/global"), null), strategy)) {
                edit.remove(cacheKey(configKey, "cellular/global"));
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the changes are not visible until this call.
        edit.apply();
        DiagnosticLog.log("WARN", Errors2.concat("mobile_strategy_failure_recorded network=", network, " strategy=", strategy, " count=").append(newFailCount).toString());
    }

    /**
     * Marks the strategy as the cached success for this network and removes its failure time and
     * count, so its cooldown ends at once and its next failure starts again from a count of 1.
     */
    public static void cacheSuccess(Context context, String configKey, String network, String strategy) {
        SharedPreferences.Editor edit = PrefsProvider.get(context.getApplicationContext()).edit().putString(cacheKey(configKey, network), strategy).remove(failureTimeKey(configKey, network, strategy)).remove(failureCountKey(configKey, network, strategy));
        // Cellular networks also update the shared cellular/global entry, which buildStrategies
        // reads when the per-network entry is missing and the tun is restricted.
        if (StringUtils.startsWith(network, "cellular", true)) {
            edit.putString(cacheKey(configKey, "cellular/global"), strategy);
            edit.remove(failureTimeKey(configKey, "cellular/global", strategy));
            edit.remove(failureCountKey(configKey, "cellular/global", strategy));
        }
        edit.apply();
        DiagnosticLog.log("mobile_strategy_cached network=", network, " strategy=", strategy, "INFO");
    }

    static {
        // The three torst-based lists share the same trailing options; disorderArgs and splitArgs
        // each put one extra option pair in front of them. Because the dedup key in
        // buildStrategies includes the args, candidates whose configs are identical but whose
        // lists differ both survive.
        List strings = new ArrayList();
        strings.add("-o1");
        strings.add("-a1");
        strings.add("-r-5+se");
        tumanArgs = CollectionUtils.listOf(strings.toArray(new String[0]));
        List strings2 = new ArrayList();
        strings2.add("--auto=torst");
        strings2.add("--timeout");
        strings2.add("3");
        strings2.add("--tlsrec");
        strings2.add("1+s");
        torstArgs = CollectionUtils.listOf(strings2.toArray(new String[0]));
        List strings3 = new ArrayList();
        strings3.add("--disorder");
        strings3.add("1");
        strings3.add("--auto=torst");
        strings3.add("--timeout");
        strings3.add("3");
        strings3.add("--tlsrec");
        strings3.add("1+s");
        disorderArgs = CollectionUtils.listOf(strings3.toArray(new String[0]));
        List strings4 = new ArrayList();
        strings4.add("--split");
        strings4.add("1+s");
        strings4.add("--auto=torst");
        strings4.add("--timeout");
        strings4.add("3");
        strings4.add("--tlsrec");
        strings4.add("1+s");
        splitArgs = CollectionUtils.listOf(strings4.toArray(new String[0]));
    }

    /**
     * Returns a copy of config whose transport settings differ only in a new BypassMode built from
     * mode and cmd; every other field is taken from config through the copy calls.
     */
    public static ProxyConfig withBypassMode(ProxyConfig config, String mode, Integer cmd) {
        TunnelSettings settings = TunnelSettings.copy(config.transport.settings, new BypassMode(mode, null, cmd), null, 95);
        return ProxyConfig.copy(config, null, null, null, null, null, null, null, new TransportHolder(settings), null, null, false, false, 1047551);
    }

    /**
     * Builds a ws+tls route on port 443 for both entry ports. The fallback host is wsHost if set,
     * else serverName, else the entry host, except that the gateway's fixed address maps back to
     * the gateway host name. For example, an entry of the gateway host name with neither field set
     * gives a fallback of that name, while the entry itself becomes the fixed address.
     */
    public static ProxyConfig makeBuiltinRoute(ProxyConfig config, String mode, Integer cmd) {
        TransportHolder holder = config.transport;
        String entryHost = config.entry.host;
        TunnelSettings tunnelSettings = holder.settings;
        String configuredWsHost = tunnelSettings.wsHost;
        String configuredServerName = tunnelSettings.serverName;
        String fallbackHost;
        if (configuredWsHost == null) {
            if (configuredServerName == null) {
                if (Equality.areEqual(entryHost, "203.0.113.20")) {
                    fallbackHost = "gateway.example";
                } else {
                    fallbackHost = entryHost;
                }
            } else {
                fallbackHost = configuredServerName;
            }
        } else {
            fallbackHost = configuredWsHost;
        }
        // The gateway is always dialled by its address
        if (Equality.areEqual(entryHost, "gateway.example") || Equality.areEqual(entryHost, "203.0.113.20")) {
            entryHost = "203.0.113.20";
        }
        // serverName and wsHost keep their own values when set and otherwise use the fallback
        // host. An empty ALPN list becomes http/1.1, and a missing path becomes "/tunnel".
        String serverName = configuredServerName == null ? fallbackHost : configuredServerName;
        List alpn = tunnelSettings.alpn;
        List alpnList = alpn.isEmpty() ? CollectionUtils.singletonList("http/1.1") : alpn;
        String wsHost = configuredWsHost == null ? fallbackHost : configuredWsHost;
        String path = tunnelSettings.wsPath;
        String wsPath = path == null ? "/tunnel" : path;
        BypassMode bypassMode = new BypassMode(mode, null, cmd);
        TunnelSettings settings = new TunnelSettings("ws+tls", serverName, alpnList, wsHost, wsPath, bypassMode, null);
        return ProxyConfig.copy(config, new Address(443, 443, entryHost, entryHost), null, null, null, null, null, null, new TransportHolder(settings), null, null, false,
                false, 1047547);
    }

    /**
     * Candidates come from four sources: remote config, route pool endpoints, builtin routes when
     * the pool yields none, and origin variants. The flags then shape the result: tunRestricted
     * drops origin variants and enables the cellular/global cache fallback, preferReserveRoute
     * removes direct routes, and preferSafeParams puts h2-split routes first. preferDirectRoute
     * only stops the cached non-direct route from being promoted.
     */
    public static ArrayList buildStrategies(Context context, ProxyConfig baseConfig, String network, boolean tunRestricted, boolean preferDirectRoute, boolean preferReserveRoute, boolean preferSafeParams) {
        RoutePoolConfig routePool = baseConfig.routePool;
        String configKey = baseConfig.id;
        // Returns the fetched JSON text, or null when none is available, in which case only the
        // cached copy is tried.
        String remoteJson = MobileConfigParser.fetchRemoteConfigUrl(context, baseConfig);
        EmptyList empty = EmptyList.INSTANCE;
        List reserveBundlesByRegion;
        parsed:
        {
            // A fresh config that yields candidates wins; otherwise the cached copy is used
            if (remoteJson != null) {
                Object result;
                try {
                    // Any Throwable from JSON construction or parsing is wrapped in ResultFailure
                    // instead of propagating, so a bad remote config can never abort strategy
                    // building.
                    result = MobileConfigParser.parseStrategies(context, baseConfig, new JSONObject(remoteJson), "network");
                } catch (Throwable t) {
                    result = new ResultFailure(t);
                }
                Throwable it = ResultUnwrapper.exceptionOrNull(result);
                if (it != null) {
                    String message = it.getMessage();
                    // Logs the exception message, or the exception's class name when the message
                    // is null.
                    DiagnosticLog.log("WARN", "mobile_config_parse_failed source=network "
                            .concat(message == null ? it.getClass().getSimpleName() : message));
                }
                // A failed parse counts as an empty list. Only a non-empty network result is saved
                // to the cache and used; an empty one falls through to the cached copy.
                reserveBundlesByRegion = (List) (result instanceof ResultFailure ? empty : result);
                if (!reserveBundlesByRegion.isEmpty()) {
                    MobileConfigCache.save(context, configKey, remoteJson);
                    break parsed;
                }
            }
            // With no cached config, or a cached one that fails to parse, the remote list ends up
            // empty and only the pool or builtin routes remain.
            JSONObject cached = MobileConfigCache.load(context, configKey);
            if (cached == null) {
                reserveBundlesByRegion = empty;
            } else {
                Object result;
                try {
                    result = MobileConfigParser.parseStrategies(context, baseConfig, cached, "cache");
                } catch (Throwable t) {
                    result = new ResultFailure(t);
                }
                Throwable error = ResultUnwrapper.exceptionOrNull(result);
                if (error != null) {
                    String message = error.getMessage();
                    DiagnosticLog.log("WARN", "mobile_config_parse_failed source=cache "
                            .concat(message == null ? error.getClass().getSimpleName() : message));
                }
                reserveBundlesByRegion = (List) (result instanceof ResultFailure ? empty : result);
            }
        }
        ArrayList remoteCandidates = new ArrayList<>(SequenceUtils.sizeOrDefault(reserveBundlesByRegion));
        for (EndpointCandidate remote : (List<EndpointCandidate>) reserveBundlesByRegion) {
            ProxyConfig remoteConfig = remote.config;
            List args = remote.byeDpiArgs;
            // A remote entry without its own args gets torstArgs when its bypass mode is "byedpi"
            // or "auto", and null otherwise, which later marks it as "direct" in the dedup key.
            if (args == null) {
                String mode = remoteConfig.transport.settings.bypass.mode;
                args = !Equality.areEqual(mode, "byedpi") && !Equality.areEqual(mode, "auto") ? null : torstArgs;
            }
            remoteCandidates.add(new ReserveCandidate(remote.id, remoteConfig, args, "remote-config", remote.endpointId, remote.regionId, remote.regionName));
        }
        Iterable routePoolCandidates;
        if (routePool != null) {
            // When a specific region is stored, only pool regions with that exact id are used,
            // which can leave none if the id is no longer in the pool.
            String data = VpnRegions.loadRegion(context, baseConfig);
            MutableList regions = routePool.regions;
            if (!data.equals("auto")) {
                ArrayList matching = new ArrayList<>();
                ListIterator iterator = regions.listIterator(0);
                while (iterator.hasNext()) {
                    Object region = iterator.next();
                    if (((RoutePoolRegion) region).id.equals(data)) {
                        matching.add(region);
                    }
                }
                routePoolCandidates = matching;
            } else {
                // Default region first, the rest after it
                RoutePoolRegion primary = null;
                ListIterator iterator = regions.listIterator(0);
                while (iterator.hasNext()) {
                    RoutePoolRegion region = (RoutePoolRegion) iterator.next();
                    if (region.id.equals(routePool.defaultRegionId)) {
                        primary = region;
                        break;
                    }
                }
                if (primary == null) {
                    // If the default region id matches no region, the first region in the list
                    // becomes the primary; an empty region list gives no pool candidates at all.
                    primary = (RoutePoolRegion) ListOps.firstOrNull(regions);
                }
                if (primary != null) {
                    List head = CollectionUtils.singletonList(primary);
                    ArrayList others = new ArrayList<>();
                    ListIterator otherIterator = regions.listIterator(0);
                    while (otherIterator.hasNext()) {
                        Object region = otherIterator.next();
                        if (!((RoutePoolRegion) region).id.equals(primary.id)) {
                            others.add(region);
                        }
                    }
                    routePoolCandidates = ListOps.plus(head, others);
                } else {
                    routePoolCandidates = empty;
                }
            }
        } else {
            routePoolCandidates = empty;
        }
        ArrayList poolCandidates = new ArrayList<>();
        for (RoutePoolRegion region : (Iterable<RoutePoolRegion>) routePoolCandidates) {
            Iterable endpoints = region.endpoints;
            String regionName = region.name;
            String regionId = region.id;
            ArrayList tunnelCandidates = new ArrayList<>();
            for (RoutePoolEndpoint endpoint : (Iterable<RoutePoolEndpoint>) endpoints) {
                Address entry = endpoint.entry;
                String id = endpoint.id;
                Address exit = endpoint.exit;
                String clientToken = endpoint.clientToken;
                String exitClientToken = endpoint.exitClientToken;
                String endpointRelayToken = endpoint.relayToken;
                // An endpoint's own relay token takes precedence; without one, the base config's
                // token is used.
                String relayToken = endpointRelayToken == null ? baseConfig.relayToken : endpointRelayToken;
                ProxyConfig endpointConfig = ProxyConfig.copy(baseConfig, entry, exit, clientToken, exitClientToken, relayToken, endpoint.healthcheckUrl, endpoint.healthExpectedBodyContains, endpoint.transport, endpoint.entryNativeUdpHost, endpoint.entryNativeUdpPort, endpoint.nativeUdpEnabled, endpoint.reverseOrientation, 292899);
                // Each endpoint yields three candidates in a fixed order: direct with bypass off
                // and no args, then tuman, then torst, both in "byedpi" mode. Their ids share the
                // endpoint id and differ only in their suffix, and this order is the one dedup and
                // ordering later keep.
                ReserveCandidate[] candidates = new ReserveCandidate[]{
                        new ReserveCandidate(id.concat("-direct"), withBypassMode(endpointConfig, "off", null), null, "connection-pool", id, regionId, regionName, 4),
                        new ReserveCandidate(id.concat("-byedpi-tuman"), withBypassMode(endpointConfig, "byedpi", 8635), tumanArgs, "connection-pool", id, regionId, regionName),
                        new ReserveCandidate(id.concat("-byedpi-torst"), withBypassMode(endpointConfig, "byedpi", null), torstArgs, "connection-pool", id, regionId, regionName)
                };
                CollectionMutations.addAll(tunnelCandidates, CollectionUtils.listOf(candidates));
            }
            CollectionMutations.addAll(poolCandidates, tunnelCandidates);
        }
        List defaultRoutes;
        // The five builtin routes are used only when the pool produced nothing. They share one
        // route shape and differ only in bypass mode and args, so all five pass dedup.
        if (poolCandidates.isEmpty()) {
            defaultRoutes = CollectionUtils.listOf(new ReserveCandidate[]{
                    new ReserveCandidate("ws443-direct-ip", makeBuiltinRoute(baseConfig, "off", null), null, "builtin",
                            null, null, null, 116),
                    new ReserveCandidate("ws443-byedpi-tuman-ip", makeBuiltinRoute(baseConfig, "byedpi", 8635),
                            tumanArgs, "builtin", null, null, null, 112),
                    new ReserveCandidate("ws443-byedpi-torst-ip", makeBuiltinRoute(baseConfig, "byedpi", null),
                            torstArgs, "builtin", null, null, null, 112),
                    new ReserveCandidate("ws443-byedpi-disorder-ip",
                            makeBuiltinRoute(baseConfig, "byedpi", null), disorderArgs, "builtin", null, null, null, 112),
                    new ReserveCandidate("ws443-byedpi-split-ip",
                            makeBuiltinRoute(baseConfig, "byedpi", null), splitArgs,
                            "builtin",
                            null, null, null,
                            112)
            });
        } else {
            defaultRoutes = poolCandidates;
        }
        Collection originPreferred;
        // Origin variants are built only when the tun is not restricted, and only for h2-split
        // remotes aimed at the front host whose region id is germany, usa or netherlands. Any
        // other region id produces no variant.
        if (!tunRestricted) {
            ArrayList origins = new ArrayList<>();
            originPreferred = origins;
            for (Object element : remoteCandidates) {
                ReserveCandidate remote = (ReserveCandidate) element;
                ProxyConfig candidateConfig = remote.config;
                TunnelSettings tunnelSettings = candidateConfig.transport.settings;
                HostTarget hostTarget = tunnelSettings.httpSplit;
                ReserveCandidate origin = null;
                String regionId;
                // h2-split routes through the test front also get a variant that goes straight to the origin
                if (hostTarget != null && Equality.areEqual(tunnelSettings.type, "h2-split")
                        && Equality.areEqual(hostTarget.host, "front.example") && (regionId = remote.regionId) != null) {
                    String originPath;
                    switch (regionId) {
                        case "germany":
                            originPath = "/tunnel/split/v1";
                            break;
                        case "usa":
                            originPath = "/tunnel/split/us/v1";
                            break;
                        case "netherlands":
                            originPath = "/tunnel/split/nl/v1";
                            break;
                        default:
                            originPath = null;
                            break;
                    }
                    if (originPath != null) {
                        // The variant dials the fixed origin address on 443 and rewrites httpSplit
                        // to the origin host with the region's path, keeping requireHttp2 and
                        // uploadMode. It keeps the remote's args and gets an id with the suffix
                        // -origin.
                        Address address3 = new Address(443, 443, "203.0.113.10", "203.0.113.10");
                        HostTarget hostTarget2 = new HostTarget("origin.example", 443, originPath, hostTarget.requireHttp2,
                                hostTarget.uploadMode);
                        TunnelSettings tunnelSettings2 = TunnelSettings.copy(candidateConfig.transport.settings, null, hostTarget2, 61);
                        ProxyConfig originConfig = ProxyConfig.copy(candidateConfig, address3, null, null, null, null, null, null,
                                new TransportHolder(tunnelSettings2), null, null, false, false, 1047547);
                        String originId = remote.id + "-origin";
                        origin = new ReserveCandidate(originId, originConfig, remote.byeDpiArgs, "origin-direct", remote.endpointId, remote.regionId, remote.regionName);
                    }
                }
                if (origin != null) {
                    origins.add(origin);
                }
            }
        } else {
            originPreferred = empty;
        }
        // Priority order before any filtering: origin variants, then remote candidates, then pool
        // or builtin routes. Dedup keeps the first copy, so this order decides which duplicate
        // survives.
        ArrayList combined = ListOps.plus(ListOps.plus(originPreferred, remoteCandidates), defaultRoutes);
        // Drop candidates whose endpoints, transport and desync arguments repeat an earlier one
        HashSet seenKeys = new HashSet<>();
        ArrayList unique = new ArrayList<>();
        for (Object element : combined) {
            ReserveCandidate candidate = (ReserveCandidate) element;
            ProxyConfig proxyConfig = candidate.config;
            TunnelSettings transportSettings = proxyConfig.transport.settings;
            Address entry = proxyConfig.entry;
            String entryHost = entry.host;
            Integer entryPort = entry.port;
            String entryDataHost = entry.dataHost;
            Integer entryDataPort = entry.dataPort;
            Boolean reverseOrientation = proxyConfig.reverseOrientation;
            Address exit = proxyConfig.exit;
            // Entry, exit and transport bypass are dereferenced without checks, so every candidate
            // config must have them non-null.
            String exitHost = exit.host;
            Integer exitPort = exit.port;
            String exitDataHost = exit.dataHost;
            Integer exitDataPort = exit.dataPort;
            String transportType = transportSettings.type;
            String serverName = transportSettings.serverName;
            String wsHost = transportSettings.wsHost;
            String wsPath = transportSettings.wsPath;
            HostTarget httpSplit = transportSettings.httpSplit;
            String splitHost = httpSplit != null ? httpSplit.host : null;
            Integer splitPort = httpSplit != null ? Integer.valueOf(httpSplit.port) : null;
            String splitPath = httpSplit != null ? httpSplit.path : null;
            Object[] elements = {entryHost, entryPort, entryDataHost, entryDataPort, reverseOrientation, exitHost, exitPort, exitDataHost, exitDataPort, transportType, serverName, wsHost, wsPath,
                    splitHost, splitPort, splitPath, transportSettings.bypass.mode};
            String key = ListOps.joinToString(CollectionUtils.listOf(elements), "|", null, null, null, 62);
            List list2 = candidate.byeDpiArgs;
            // HashSet.add returns false for a key already seen, so later duplicates are dropped.
            // Args are joined with spaces, and null args become "direct". For example, two
            // candidates equal in every field, one with torstArgs and one with disorderArgs, get
            // different keys and both stay.
            if (seenKeys.add(key + "|" + (list2 != null ? ListOps.joinToString(list2, " ", null, null, null, 62) : "direct"))) {
                unique.add(element);
            }
        }
        ArrayList initial = new ArrayList<>();
        for (Object element : unique) {
            String type = ((ReserveCandidate) element).config.transport.settings.type;
            // Only tls, ws+tls and h2-split pass; plain candidates are dropped here, even though
            // isDirectRoute would count them as direct.
            if (Sets.of(new String[]{"tls", "ws+tls", "h2-split"}).contains(type)) {
                initial.add(element);
            }
        }
        ArrayList modeMatching = new ArrayList<>();
        for (Object element : initial) {
            boolean requiresTun = ((ReserveCandidate) element).config.reverseOrientation;
            // A candidate is kept only when its orientation matches the country mode: forward
            // in RU mode, reverse otherwise.
            if (requiresTun == !GeoRouting.isRuMode()) {
                modeMatching.add(element);
            }
        }
        ArrayList filtered = new ArrayList<>();
        for (Object element : modeMatching) {
            ReserveCandidate candidate = (ReserveCandidate) element;
            // With preferReserveRoute, every direct route is removed, so the later direct-route
            // groupings are empty in that mode.
            if (preferReserveRoute && isDirectRoute(candidate)) {
                continue;
            }
            filtered.add(element);
        }
        String selectedRegion;
        // The region is read again. A stored region applies only if at least one filtered
        // candidate carries it; otherwise a warning is logged and ordering falls back to auto.
        if (routePool == null || (selectedRegion = VpnRegions.loadRegion(context, baseConfig)).equals("auto")) {
            selectedRegion = null;
        }
        String activeRegion = null;
        if (selectedRegion != null && !filtered.isEmpty()) {
            for (Object element : filtered) {
                if (Equality.areEqual(((ReserveCandidate) element).regionId, selectedRegion)) {
                    activeRegion = selectedRegion;
                    break;
                }
            }
        }
        if (selectedRegion != null && activeRegion == null) {
            DiagnosticLog.log("WARN", "mobile_strategy_selected_region_removed region=" + selectedRegion + " falling_back=auto");
        }
        ArrayList regionFiltered;
        if (activeRegion == null) {
            regionFiltered = filtered;
        } else {
            regionFiltered = new ArrayList<>();
            for (Object element : filtered) {
                if (Equality.areEqual(((ReserveCandidate) element).regionId, activeRegion)) {
                    regionFiltered.add(element);
                }
            }
        }
        // In auto mode with a default region, candidates are grouped into default region, other
        // regions and no region. Each group keeps its earlier order, so builtin routes and remote
        // entries without a region end up last. Without a default region id the order is left
        // unchanged.
        if (activeRegion == null) {
            String defaultRegionId = routePool != null ? routePool.defaultRegionId : null;
            if (defaultRegionId != null) {
                // Default region first, then the other regions, then candidates without a region
                ArrayList inDefault = new ArrayList<>();
                for (Object element : regionFiltered) {
                    if (Equality.areEqual(((ReserveCandidate) element).regionId, defaultRegionId)) {
                        inDefault.add(element);
                    }
                }
                ArrayList inOthers = new ArrayList<>();
                for (Object element : regionFiltered) {
                    String regionId = ((ReserveCandidate) element).regionId;
                    if (regionId != null && !regionId.equals(defaultRegionId)) {
                        inOthers.add(element);
                    }
                }
                ArrayList withoutRegion = new ArrayList<>();
                for (Object element : regionFiltered) {
                    if (((ReserveCandidate) element).regionId == null) {
                        withoutRegion.add(element);
                    }
                }
                regionFiltered = ListOps.plus(ListOps.plus(inDefault, inOthers), withoutRegion);
            }
        }
        if (activeRegion != null && regionFiltered.isEmpty()) {
            DiagnosticLog.log("WARN", "mobile_strategy_selected_region_unavailable region=" + activeRegion + " discovered=" + filtered.size());
        }
        if (activeRegion == null) {
            ArrayList regionIds = new ArrayList<>();
            for (Object element : regionFiltered) {
                String regionId = ((ReserveCandidate) element).regionId;
                if (regionId != null) {
                    regionIds.add(regionId);
                }
            }
            // Distinct region ids are kept in order of first appearance and logged only when there
            // are two or more.
            List regionOrder = ListOps.distinct(regionIds);
            if (regionOrder.size() > 1) {
                DiagnosticLog.log("INFO", "mobile_strategy_auto_regions order=".concat(ListOps.joinToString(regionOrder, ",", null, null, null, 62)));
            }
        }
        // The per-network cached success is read first; the shared cellular/global entry is used
        // only when it is missing and the tun is restricted.
        String cachedStrategy = PrefsProvider.get(context.getApplicationContext()).getString(cacheKey(configKey, network), null);
        if (cachedStrategy == null) {
            if (tunRestricted) {
                cachedStrategy = PrefsProvider.get(context.getApplicationContext()).getString(cacheKey(configKey, "cellular/global"), null);
            } else {
                cachedStrategy = null;
            }
        }
        // Skip strategies that failed recently; the cooldown doubles per failure from 30 s up to 30 min
        ArrayList notCoolingDown = new ArrayList<>();
        for (Object element : regionFiltered) {
            ReserveCandidate candidate = (ReserveCandidate) element;
            String strategyId = candidate.id;
            SharedPreferences preferences = PrefsProvider.get(context.getApplicationContext());
            long now = System.currentTimeMillis();
            // For cellular networks the later failure time and the higher count of the per-network
            // and cellular/global records are used.
            long lastFailure = Math.max(preferences.getLong(failureTimeKey(configKey, network, strategyId), 0L),
                    StringUtils.startsWith(network, "cellular", true) ? preferences.getLong(failureTimeKey(configKey, "cellular/global", strategyId), 0L) : 0L);
            int failures = Math.max(preferences.getInt(failureCountKey(configKey, network, strategyId), 0),
                    StringUtils.startsWith(network, "cellular", true) ? preferences.getInt(failureCountKey(configKey, "cellular/global", strategyId), 0) : 0);
            if (failures < 1) {
                failures = 1;
            }
            // The count is clamped to at least 1 and the exponent to at most 10 before shifting.
            // Examples: a count of 0 or 1 gives 30 s, 3 gives 120 s, and 7 gives 1920 s, which is
            // capped to 1800 s.
            int exponent = failures - 1;
            if (exponent > 10) {
                exponent = 10;
            }
            long cooldown = (1L << exponent) * 30000L;
            if (cooldown > 1800000L) {
                cooldown = 1800000L;
            }
            boolean coolingDown;
            // With no recorded failure there is no cooldown. A negative elapsed time, when the
            // clock has moved back past the stamp, also ends the cooldown.
            if (lastFailure > 0L) {
                long elapsed = now - lastFailure;
                coolingDown = 0L <= elapsed && elapsed < cooldown;
            } else {
                coolingDown = false;
            }
            if (coolingDown) {
                DiagnosticLog.log("mobile_strategy_skip_cooldown network=", network, " strategy=", strategyId, "INFO");
            }
            if (!coolingDown) {
                notCoolingDown.add(element);
            }
        }
        // If every candidate is cooling down, the full list is kept instead of returning none.
        if (notCoolingDown.isEmpty()) {
            DiagnosticLog.log("WARN", "mobile_strategy_all_in_cooldown network=" + network + " retrying_full_set");
        } else {
            regionFiltered = notCoolingDown;
        }
        // The list is split into direct and non-direct routes, each keeping its current order.
        ArrayList directRoutes = new ArrayList<>();
        for (Object element : regionFiltered) {
            if (isDirectRoute((ReserveCandidate) element)) {
                directRoutes.add(element);
            }
        }
        ArrayList otherRoutes = new ArrayList<>();
        for (Object element : regionFiltered) {
            if (!isDirectRoute((ReserveCandidate) element)) {
                otherRoutes.add(element);
            }
        }
        ReserveCandidate directStrategy = null;
        for (Object element : directRoutes) {
            if (Equality.areEqual(((ReserveCandidate) element).id, cachedStrategy)) {
                directStrategy = (ReserveCandidate) element;
                break;
            }
        }
        ArrayList orderedDirect;
        // The cached success, if it is a direct route, is moved to the front of the direct routes.
        if (directStrategy != null && !preferReserveRoute) {
            List head = CollectionUtils.singletonList(directStrategy);
            ArrayList rest = new ArrayList<>();
            for (Object element : directRoutes) {
                if (!Equality.areEqual(((ReserveCandidate) element).id, directStrategy.id)) {
                    rest.add(element);
                }
            }
            orderedDirect = ListOps.plus(head, rest);
        } else {
            orderedDirect = directRoutes;
        }
        ArrayList h2Routes = new ArrayList<>();
        for (Object element : otherRoutes) {
            if (Equality.areEqual(((ReserveCandidate) element).config.transport.settings.type, "h2-split")) {
                h2Routes.add(element);
            }
        }
        ArrayList nonH2Routes = new ArrayList<>();
        for (Object element : otherRoutes) {
            if (!Equality.areEqual(((ReserveCandidate) element).config.transport.settings.type, "h2-split")) {
                nonH2Routes.add(element);
            }
        }
        // A cached non-direct success is promoted only when none of the three prefer flags is set.
        ReserveCandidate strategy = null;
        for (Object element : otherRoutes) {
            if (Equality.areEqual(((ReserveCandidate) element).id, cachedStrategy)) {
                strategy = (ReserveCandidate) element;
                break;
            }
        }
        if (strategy != null && !preferDirectRoute && !preferReserveRoute && !preferSafeParams) {
            List head = CollectionUtils.singletonList(strategy);
            ArrayList rest = new ArrayList<>();
            for (Object element : otherRoutes) {
                if (!Equality.areEqual(((ReserveCandidate) element).id, strategy.id)) {
                    rest.add(element);
                }
            }
            otherRoutes = ListOps.plus(head, rest);
        }
        // With safe params the order is h2-split, then direct, then other non-h2 routes. The
        // default order is direct routes, then the rest. With preferReserveRoute only non-direct
        // routes remain.
        if (!preferReserveRoute) {
            if (preferSafeParams) {
                DiagnosticLog.log("INFO",
                        "mobile_strategy_restricted_order h2=" + h2Routes.size() + " direct=" + directRoutes.size() + " other="
                        + nonH2Routes.size());
                otherRoutes = ListOps.plus(ListOps.plus(h2Routes, orderedDirect), nonH2Routes);
            } else {
                otherRoutes = ListOps.plus(orderedDirect, otherRoutes);
            }
        }
        // In the default mode the direct routes are sorted again using the per-route stats
        // returned by probeState. The non-direct tail keeps its order behind them.
        if (!preferSafeParams && !preferReserveRoute) {
            ArrayList directInOrder = new ArrayList<>();
            for (Object element : otherRoutes) {
                if (isDirectRoute((ReserveCandidate) element)) {
                    directInOrder.add(element);
                }
            }
            ReserveCandidate validatedWithDefaults = null;
            for (Object element : directInOrder) {
                if (Equality.areEqual(((ReserveCandidate) element).id, cachedStrategy)) {
                    validatedWithDefaults = (ReserveCandidate) element;
                    break;
                }
            }
            UdpRelayTask probeState = new UdpRelayTask(context, baseConfig, network, 0);
            List baseOrder = ListOps.sortedWith(directInOrder, new ComparatorDelegate(5, probeState));
            // The cached direct route stays first while its recorded stats are still good
            if (validatedWithDefaults != null && directInOrder.contains(validatedWithDefaults)) {
                // The cached direct route is put back in front only when its stats show loss below
                // 0.25 and fewer than 2 failures. For example, loss 0.1 with 1 failure keeps it
                // first, while loss 0.3 leaves it wherever the sort placed it.
                RouteStats validationSnapshot = (RouteStats) probeState.invoke(validatedWithDefaults);
                if (validationSnapshot.loss < 0.25 && validationSnapshot.failures < 2.0) {
                    List head = CollectionUtils.singletonList(validatedWithDefaults);
                    ArrayList rest = new ArrayList<>();
                    for (Object element : baseOrder) {
                        if (!Equality.areEqual(element, validatedWithDefaults)) {
                            rest.add(element);
                        }
                    }
                    baseOrder = ListOps.plus(head, rest);
                }
            }
            ArrayList tail = new ArrayList<>();
            for (Object element : otherRoutes) {
                if (!isDirectRoute((ReserveCandidate) element)) {
                    tail.add(element);
                }
            }
            return ListOps.plus(baseOrder, tail);
        }
        // With safe params or a reserve preference, the list is returned as built above, without
        // the stats-based sort.
        return otherRoutes;
    }
}
