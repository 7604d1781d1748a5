/*
 * Finds, fetches and interprets a remote mobile relay configuration. fetchRemoteConfigUrl requests
 * each candidate config URL in turn, saved ones first and then the built-in defaults, and returns
 * the first non-blank response body, or null when every attempt fails. parseStrategies verifies a
 * config object, saves any valid config_urls it lists under the same per-profile preference key
 * that fetchRemoteConfigUrl reads, and builds endpoint candidates for the stored region.
 * parseCandidates verifies the same kind of object and reduces its candidates to distinct region
 * options. buildCandidates does the shared work: it checks that the config targets this profile or
 * pool, writes remote traffic rules into static NetworkAllowlist fields, and merges each
 * endpoint's JSON over the base or pool-node ProxyConfig.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares only static members and constants, so callers use it without creating an instance.
 */
public abstract class MobileConfigParser {
    /**
     * Built-in fallback config URLs, appended after any saved URLs so that saved ones are
     * requested first.
     */
    public static final List DEFAULT_CONFIG_URLS;
    public static final Set ALLOWED_TRANSPORTS;
    public static final Set ALLOWED_DESYNC_MODES;

    static {
        DEFAULT_CONFIG_URLS = CollectionUtils.listOf(
                "https://cdn-test.greenfield.example/api/mobile/config",
                "https://relaylink.example/api/mobile/config",
                "https://config.relaylink.example/api/mobile/config",
                "https://entry-ru-3.relaylink.example/api/mobile/config",
                "https://entry-ru-2.relaylink.example/api/mobile/config",
                "https://entry-ru-1.relaylink.example/api/mobile/config"
        );
        // Camouflage modes accepted from remote JSON; any other mode value falls back to the base
        // tunnel mode instead of being used.
        ALLOWED_TRANSPORTS = Sets.of("plain", "tls", "websocket", "ws+tls", "h2-split");
        // Desync modes accepted from remote JSON; an unknown value keeps the base desync mode.
        ALLOWED_DESYNC_MODES = Sets.of("off", "auto", "byedpi");
    }

    /**
     * Builds one GET request per distinct base URL, adding the profile id, the pool id when a pool
     * is set, and the code id when present, and returns the first 2xx body that is not blank.
     * Non-2xx statuses, I/O errors and read failures are logged and skipped, so one bad URL never
     * stops the loop. Returns null only after every URL has been tried without a usable body.
     */
    public static final String fetchRemoteConfigUrl(Context context, ProxyConfig proxyConfig) {
        try {
            List savedUrls;
            MutableList urls = CollectionUtils.createWithCapacity();
            // A null context skips the saved URL list entirely, so only the defaults are tried,
            // and later opens a plain URLConnection instead of NetworkUtils.
            if (context != null) {
                String profileId = proxyConfig.profileId;
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                // The key is "mobile_remote_config_urls:" followed by
                // ConfigUrls.storageKey(profileId), the same key parseStrategies writes, so the
                // list saved for one profile is never read for another.
                String saved = PrefsProvider.get(applicationContext).getString("mobile_remote_config_urls:".concat(ConfigUrls.storageKey(profileId)), null);
                if (saved != null) {
                    // This reads the newline-joined list that parseStrategies stores under
                    // the same per-profile key. Entries failing isValidConfigUrl are dropped and
                    // at most 12 are kept.
                    savedUrls = SequenceOps.toList(SequenceOps.take(new FilterSequence(new IterableAdapter(2, saved), true, new ReferencePredicate(1, ConfigUrls.INSTANCE, ConfigUrls.class, "isValidConfigUrl", "isValidConfigUrl(Ljava/lang/String;)Z", 0, 0, 0)), 12));
                } else {
                    // With no saved value the request list starts empty and holds only the
                    // defaults added below.
                    savedUrls = EmptyList.INSTANCE;
                }
                urls.addAll(savedUrls);
            }
            // Defaults always go after saved URLs, so a URL learned from a previous config is
            // tried before the built-in ones.
            urls.addAll(DEFAULT_CONFIG_URLS);
            // Duplicates are dropped first, so a saved URL that equals a default is requested only
            // once.
            for (String baseUrl : (List<String>) ListOps.distinct(CollectionUtils.finishOrEmpty(urls))) {
                StringBuilder sb = new StringBuilder();
                sb.append(baseUrl);
                sb.append("?profile_id=");
                String profileId = proxyConfig.profileId;
                String codeId = proxyConfig.codeId;
                // URLEncoder form-encodes the value, so for example a profile id "a b" becomes
                // "a+b" in the query string.
                String encodedProfileId = URLEncoder.encode(profileId, "UTF-8");
                encodedProfileId.getClass();
                sb.append(encodedProfileId);
                // pool_id is sent only when the config has a route pool; without one the server
                // sees only profile_id and maybe code_id.
                RoutePoolConfig routePoolConfig = proxyConfig.pool;
                if (routePoolConfig != null) {
                    String poolId = routePoolConfig.id;
                    sb.append("&pool_id=");
                    String encodedPoolId = URLEncoder.encode(poolId, "UTF-8");
                    encodedPoolId.getClass();
                    sb.append(encodedPoolId);
                }
                // code_id goes into the query whenever it is non-null, even if blank, while the
                // header further down is only set for a non-blank value.
                if (codeId != null) {
                    sb.append("&code_id=");
                    String encodedCodeId = URLEncoder.encode(codeId, "UTF-8");
                    encodedCodeId.getClass();
                    sb.append(encodedCodeId);
                }
                String requestUrl = sb.toString();
                Object result = null;
                try {
                    URL url = new URL(requestUrl);
                    HttpURLConnection httpURLConnection;
                    // With a context the connection is opened through NetworkUtils using the
                    // application context; otherwise the JDK connection is cast to
                    // HttpURLConnection, which assumes an http or https URL.
                    if (context != null) {
                        Context applicationContext = context.getApplicationContext();
                        applicationContext.getClass();
                        httpURLConnection = NetworkUtils.openHttpConnection(applicationContext, url);
                    } else {
                        URLConnection urlConnection = url.openConnection();
                        urlConnection.getClass();
                        httpURLConnection = (HttpURLConnection) urlConnection;
                    }
                    try {
                        // Connect and read stalls longer than 3500 ms throw; the outer catch logs
                        // them and the loop moves on to the next URL.
                        httpURLConnection.setConnectTimeout(3500);
                        httpURLConnection.setReadTimeout(3500);
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setRequestProperty("Accept", "application/json");
                        httpURLConnection.setRequestProperty("User-Agent", "RelayLinkMobile/1");
                        // A blank token is treated as absent, so no Authorization header is sent
                        // rather than "Bearer " followed by whitespace.
                        String accessToken = proxyConfig.codeToken;
                        if (accessToken != null) {
                            if (StringUtils.isBlank(accessToken)) {
                                accessToken = null;
                            }
                            if (accessToken != null) {
                                httpURLConnection.setRequestProperty("Authorization", "Bearer ".concat(accessToken));
                            }
                        }
                        // codeId is cleared here only for the header decision; the query string
                        // above was already built with the original value.
                        if (codeId != null) {
                            if (StringUtils.isBlank(codeId)) {
                                codeId = null;
                            }
                            if (codeId != null) {
                                httpURLConnection.setRequestProperty("X-RelayLink-Code-Id", codeId);
                            }
                        }
                        // getResponseCode sends the request; anything from 200 to 299 counts as
                        // success, so 204 is read too and then rejected later as a blank body.
                        int responseCode = httpURLConnection.getResponseCode();
                        // Only a 2xx reply is read; for other statuses result stays null, which
                        // makes the loop fall through to the next URL.
                        if (200 <= responseCode && responseCode < 300) {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            inputStream.getClass();
                            // The body is decoded as UTF-8 with an 8192-character buffer whatever
                            // charset the server declares.
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                            try {
                                result = ReaderUtils.readText(bufferedReader);
                            } catch (Throwable readError) {
                                // On a read failure the reader is closed with the error attached
                                // and the error is rethrown, so the outer catch still records it.
                                StreamUtils.closeFinally(bufferedReader, readError);
                                throw readError;
                            }
                            bufferedReader.close();
                        } else {
                            DiagnosticLog.log("WARN", "mobile_config_http url=" + baseUrl + " status=" + responseCode);
                        }
                    } finally {
                        // The connection is released in every case, including after a read error
                        // or a non-2xx status.
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable error) {
                    // Any throwable from opening, sending or reading is kept as an ErrorWrapper
                    // instead of escaping, so one failure only costs this URL.
                    result = new ErrorWrapper(error);
                }
                // When result holds a failure it is logged with its message or, if that is null,
                // the exception's simple class name.
                Throwable failure = ResultUnwrapper.exceptionOrNull(result);
                if (failure != null) {
                    String message = failure.getMessage();
                    if (message == null) {
                        message = failure.getClass().getSimpleName();
                    }
                    DiagnosticLog.log("WARN", "mobile_config_failed url=" + baseUrl + " " + message);
                }
                // The error wrapper is dropped before the cast to String, so a failed attempt
                // reads as a null body.
                if (result instanceof ErrorWrapper) {
                    result = null;
                }
                String body = (String) result;
                // A blank body counts as failure and the next URL is tried; only non-blank text is
                // returned.
                if (body != null && !StringUtils.isBlank(body)) {
                    return body;
                }
            }
            // Reached when every distinct URL failed, returned a non-2xx status or returned a
            // blank body.
            return null;
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is declared by URLEncoder.encode; rethrow passes it on
            // unchecked instead of wrapping it.
            throw rethrow(e);
        }
    }

    /**
     * Checks that an endpoint JSON names a usable control and data address: both hosts must be
     * non-blank and both ports in 1..65535. A missing port reads as 0 through optInt and so fails,
     * and for example control_port 70000 returns false even with valid hosts.
     */
    public static final boolean isValidEndpoint(JSONObject json) {
        String controlHost = json.optString("control_host");
        controlHost.getClass();
        if (!StringUtils.isBlank(controlHost)) {
            int controlPort = json.optInt("control_port");
            boolean valid = false;
            if (1 <= controlPort && controlPort < 65536) {
                String dataHost = json.optString("data_host");
                dataHost.getClass();
                if (!StringUtils.isBlank(dataHost)) {
                    int dataPort = json.optInt("data_port");
                    if (1 <= dataPort && dataPort < 65536) {
                        valid = true;
                    }
                }
                return valid;
            }
            return valid;
        }
        return false;
    }

    /**
     * Overlays one entry or exit JSON object on an existing address, field by field; each missing
     * key keeps the address's current value. For example {"data_port": 9000} over host h:443 with
     * data host d:443 gives control h:443 and data d:9000. Note the Address constructor order:
     * control port, data port, control host, data host.
     */
    public static final Address applyEndpointOverrides(Address address, JSONObject json) {
        String controlHost = json.optString("control_host", address.host);
        controlHost.getClass();
        int controlPort = json.optInt("control_port", address.port);
        String dataHost = json.optString("data_host", address.dataHost);
        dataHost.getClass();
        return new Address(controlPort, json.optInt("data_port", address.dataPort), controlHost, dataHost);
    }

    /**
     * Produces the distinct region choices a config offers, for example for a region picker. It
     * verifies the config, builds candidates with no region filter so every region is seen, and
     * turns each candidate that has a region id into an option named by region_name or, when that
     * is blank, by the id itself. Candidates without a region id produce no option. The first
     * option for each code is kept, in the order buildCandidates returns.
     */
    public static final List parseCandidates(Context context, ProxyConfig proxyConfig, JSONObject config, String source) throws JSONException {
        JSONObject verified = MobileConfigVerifier.loadVerified(context, config, source);
        // A config that fails verification gives an empty list, not an exception.
        if (verified == null) {
            return EmptyList.INSTANCE;
        }
        Iterable<EndpointCandidate> candidates = buildCandidates(proxyConfig, verified, source, null);
        ArrayList options = new ArrayList();
        for (EndpointCandidate candidate : candidates) {
            String regionId = candidate.regionId;
            RegionOption option = null;
            if (regionId != null) {
                String regionName = candidate.regionName;
                if (regionName == null || StringUtils.isBlank(regionName)) {
                    regionName = regionId;
                }
                option = new RegionOption(regionId, regionName);
            }
            if (option != null) {
                options.add(option);
            }
        }
        // HashSet.add returns false for a code already seen, so later duplicates are skipped while
        // the earlier order is kept.
        HashSet seenIds = new HashSet();
        ArrayList uniqueOptions = new ArrayList();
        for (Object item : options) {
            if (seenIds.add(((RegionOption) item).code)) {
                uniqueOptions.add(item);
            }
        }
        return uniqueOptions;
    }

    /**
     * Turns a verified config into sorted endpoint candidates for this proxy config. It rejects a
     * config aimed at a different pool or profile, applies remote traffic rules, then merges each
     * endpoint over either the matching pool node or the base config, keeping only endpoints whose
     * region_id equals regionFilter when a filter is given. A null regionFilter keeps every
     * region. Returns an empty list on target mismatch.
     */
    public static final List buildCandidates(ProxyConfig proxyConfig, JSONObject config, String source, String regionFilter) {
        boolean targetMatches;
        List list;
        List emptyList;
        String profileId = config.optString("profile_id");
        String poolId = config.optString("pool_id");
        RoutePoolConfig routePoolConfig = proxyConfig.pool;
        String expectedPoolId = routePoolConfig != null ? routePoolConfig.id : null;
        // With a pool, pool_id must match exactly, and a missing pool_id reads as "" and fails;
        // without a pool, a blank profile_id is accepted as applying to any profile.
        if (expectedPoolId != null) {
            targetMatches = Equality.areEqual(poolId, expectedPoolId);
        } else {
            profileId.getClass();
            targetMatches = StringUtils.isBlank(profileId) || profileId.equals(proxyConfig.profileId);
        }
        if (!targetMatches) {
            DiagnosticLog.log("WARN", "mobile_config_target_rejected source=" + source + " profile=" + profileId + " pool=" + poolId + " expected_profile=" + proxyConfig.profileId + " expected_pool=" + (expectedPoolId != null ? expectedPoolId : "none"));
            return EmptyList.INSTANCE;
        }
        JSONObject rules = config.optJSONObject("rules");
        if (rules != null) {
            // These static sets are replaced for the whole process as soon as a config with a
            // rules object targets this profile, even if no endpoint later yields a candidate.
            NetworkAllowlist.extraHosts = NetworkAllowlist.readDomains(rules, "force_foreign_suffixes");
            NetworkAllowlist.fallbackHosts = NetworkAllowlist.readDomains(rules, "suppress_quic_suffixes");
            DiagnosticLog.log("INFO", "traffic_rules_remote_applied foreign=" + NetworkAllowlist.extraHosts.size() + " quic=" + NetworkAllowlist.fallbackHosts.size());
        }
        JSONArray endpoints = config.optJSONArray("endpoints");
        // A config without an endpoints array is treated as one endpoint, the top-level object
        // itself, so its entry, exit and auth keys apply directly.
        if (endpoints == null) {
            endpoints = new JSONArray().put(config);
        }
        // The shared health check comes from a healthcheck object or, failing that, the first
        // element of health_checks; an endpoint's own healthcheck overrides it below.
        JSONObject defaultHealthcheck = config.optJSONObject("healthcheck");
        if (defaultHealthcheck == null) {
            JSONArray healthChecks = config.optJSONArray("health_checks");
            defaultHealthcheck = healthChecks != null ? healthChecks.optJSONObject(0) : null;
        }
        JSONObject defaultNativeUdp = config.optJSONObject("native_udp");
        ArrayList candidates = new ArrayList();
        int length = endpoints.length();
        for (int i = 0; i < length; i++) {
            JSONObject endpoint = endpoints.optJSONObject(i);
            if (endpoint != null) {
                // The node id prefers node_id, then id, then a 1-based positional name, so the
                // endpoint at index 0 with neither key becomes "remote-1".
                String nodeIdValue = endpoint.optString("node_id");
                nodeIdValue.getClass();
                String nodeId = !StringUtils.isBlank(nodeIdValue) ? nodeIdValue : null;
                if (nodeId == null) {
                    String idValue = endpoint.optString("id");
                    idValue.getClass();
                    nodeId = StringUtils.isBlank(idValue) ? null : idValue;
                    if (nodeId == null) {
                        nodeId = "remote-" + (i + 1);
                    }
                }
                String regionValue = endpoint.optString("region_id");
                regionValue.getClass();
                String regionId = !StringUtils.isBlank(regionValue) ? regionValue : null;
                // With a filter, an endpoint whose region_id is missing or blank has a null region
                // and is skipped, since null never equals a non-null filter.
                if (regionFilter == null || Equality.areEqual(regionId, regionFilter)) {
                    RoutePoolConfig routePool = proxyConfig.pool;
                    ProxyConfig poolConfig;
                    if (routePool != null) {
                        // Looks up the pool node with this endpoint's node id
                        IterateSpec nodes = new IterateSpec(new IteratorSpec(new FilterSequence(new IterableAdapter(0, routePool.regions), true, new ConnectionStateBinder(3, regionId)), new Selector(4)));
                        // The first pool node whose id equals nodeId wins; if none matches,
                        // poolConfig stays null and the strict check below decides.
                        RoutePoolEndpoint poolNode = null;
                        while (nodes.hasNext()) {
                            RoutePoolEndpoint next = (RoutePoolEndpoint) nodes.next();
                            if (next.id.equals(nodeId)) {
                                poolNode = next;
                                break;
                            }
                        }
                        if (poolNode == null) {
                            poolConfig = null;
                        } else {
                            String relayToken = poolNode.relayToken;
                            // A pool node without its own relay token inherits the top-level
                            // config's relay token.
                            if (relayToken == null) {
                                relayToken = proxyConfig.relayToken;
                            }
                            poolConfig = ProxyConfig.copy(proxyConfig, poolNode.entry, poolNode.exit, poolNode.clientToken, poolNode.exitClientToken, relayToken, poolNode.healthcheckUrl, poolNode.healthExpectedBodyContains, poolNode.transport, poolNode.entryNativeUdpHost, poolNode.entryNativeUdpPort, poolNode.nativeUdpEnabled, poolNode.reverseOrientation, 292899);
                        }
                    } else {
                        poolConfig = null;
                    }
                    // An endpoint outside the pool is only accepted when it is fully described
                    boolean hasFullEndpoint = false;
                    if (proxyConfig.pool != null && poolConfig == null) {
                        JSONObject entryCheck = endpoint.optJSONObject("entry");
                        JSONObject exitCheck = endpoint.optJSONObject("exit");
                        JSONObject authCheck = endpoint.optJSONObject("auth");
                        JSONObject healthCheck = endpoint.optJSONObject("healthcheck");
                        JSONObject transportCheck = endpoint.optJSONObject("transport");
                        // The endpoint must carry entry, exit, auth, healthcheck and transport
                        // objects, both addresses must pass isValidEndpoint, auth.client_token and
                        // healthcheck.url must be non-blank, and transport must contain a
                        // camouflage object.
                        if (entryCheck != null && exitCheck != null && authCheck != null && healthCheck != null && transportCheck != null
                                && isValidEndpoint(entryCheck) && isValidEndpoint(exitCheck)) {
                            String clientToken = authCheck.optString("client_token");
                            if (!StringUtils.isBlank(clientToken)) {
                                String healthUrl = healthCheck.optString("url");
                                if (!StringUtils.isBlank(healthUrl) && transportCheck.optJSONObject("camouflage") != null) {
                                    hasFullEndpoint = true;
                                }
                            }
                        }
                    }
                    // Three cases are accepted: no pool at all, a matching pool node, or a fully
                    // described endpoint; everything else is logged as an unknown pool node and
                    // dropped.
                    if (proxyConfig.pool == null || poolConfig != null || hasFullEndpoint) {
                        // The pool node's config, when one matched, is the base that endpoint JSON
                        // overrides; otherwise the top-level config is.
                        ProxyConfig baseConfig = poolConfig;
                        if (poolConfig == null) {
                            baseConfig = proxyConfig;
                        }
                        JSONObject entryJson = endpoint.optJSONObject("entry");
                        // Entry and exit are overridden field by field; an endpoint without these
                        // objects keeps the base addresses unchanged.
                        Address entry = entryJson != null ? applyEndpointOverrides(baseConfig.entry, entryJson) : baseConfig.entry;
                        JSONObject exitJson = endpoint.optJSONObject("exit");
                        Address exit = exitJson != null ? applyEndpointOverrides(baseConfig.exit, exitJson) : baseConfig.exit;
                        JSONObject transportJson = endpoint.optJSONObject("transport");
                        // The base transport is kept unless transport.camouflage exists, in which
                        // case a new TunnelSettings is built from it with base values filling the
                        // gaps.
                        TransportHolder transportHolder = baseConfig.transport;
                        if (transportJson != null) {
                            JSONObject camouflage = transportJson.optJSONObject("camouflage");
                            if (camouflage != null) {
                                TunnelSettings tunnelSettings = transportHolder.settings;
                                JSONArray alpnArray = camouflage.optJSONArray("alpn");
                                MutableList alpnBuilder = CollectionUtils.createWithCapacity();
                                if (alpnArray != null) {
                                    for (int j = 0; j < alpnArray.length(); j++) {
                                        String alpnValue = alpnArray.optString(j);
                                        alpnValue.getClass();
                                        if (!StringUtils.isBlank(alpnValue)) {
                                            alpnBuilder.add(alpnValue);
                                        }
                                    }
                                }
                                List alpn = CollectionUtils.finishOrEmpty(alpnBuilder);
                                List alpnList = alpn;
                                // An alpn array that is missing, empty or all blank keeps the base
                                // ALPN list instead of sending none.
                                if (alpn.isEmpty()) {
                                    alpnList = tunnelSettings.alpn;
                                }
                                String modeValue = camouflage.optString("mode", tunnelSettings.mode);
                                // For example mode "quic" is not in ALLOWED_TRANSPORTS, so it
                                // becomes null and the base mode is used; a missing key yields the
                                // base mode directly.
                                String mode = !ALLOWED_TRANSPORTS.contains(modeValue) ? null : modeValue;
                                if (mode == null) {
                                    mode = tunnelSettings.mode;
                                }
                                // Blank or missing server_name, ws_host and ws_path each fall back
                                // to the base tunnel's value, one field at a time.
                                String serverName = camouflage.optString("server_name");
                                serverName.getClass();
                                if (StringUtils.isBlank(serverName)) {
                                    serverName = null;
                                }
                                if (serverName == null) {
                                    serverName = tunnelSettings.serverName;
                                }
                                String wsHost = camouflage.optString("ws_host");
                                wsHost.getClass();
                                if (StringUtils.isBlank(wsHost)) {
                                    wsHost = null;
                                }
                                if (wsHost == null) {
                                    wsHost = tunnelSettings.wsHost;
                                }
                                String wsPath = camouflage.optString("ws_path");
                                wsPath.getClass();
                                if (StringUtils.isBlank(wsPath)) {
                                    wsPath = null;
                                }
                                if (wsPath == null) {
                                    wsPath = tunnelSettings.wsPath;
                                }
                                // Desync settings change only when camouflage.desync is present;
                                // then mode, local host and local port are merged one by one over
                                // the base BypassMode.
                                BypassMode bypassMode = tunnelSettings.desync;
                                JSONObject desyncJson = camouflage.optJSONObject("desync");
                                if (desyncJson != null) {
                                    String desyncModeValue = desyncJson.optString("mode", bypassMode.mode);
                                    String desyncMode = !ALLOWED_DESYNC_MODES.contains(desyncModeValue) ? null : desyncModeValue;
                                    if (desyncMode == null) {
                                        desyncMode = bypassMode.mode;
                                    }
                                    String localHost = desyncJson.optString("local_host");
                                    localHost.getClass();
                                    if (StringUtils.isBlank(localHost)) {
                                        localHost = null;
                                    }
                                    if (localHost == null) {
                                        localHost = bypassMode.localHost;
                                    }
                                    int localPortValue = desyncJson.optInt("local_port");
                                    // A missing, zero or negative local_port keeps the base port,
                                    // which may itself be null.
                                    Integer localPort = localPortValue > 0 ? Integer.valueOf(localPortValue) : null;
                                    if (localPort == null) {
                                        localPort = bypassMode.localPort;
                                    }
                                    bypassMode = new BypassMode(desyncMode, localHost, localPort);
                                }
                                // The HTTP split target is null unless the base has one or
                                // camouflage.http_split is present; a new split object starts from
                                // built-in defaults when there is no base.
                                HostTarget hostTarget = tunnelSettings.httpSplit;
                                JSONObject splitJson = camouflage.optJSONObject("http_split");
                                if (splitJson != null) {
                                    // The base path defaults to the base target's path, or
                                    // "/relaylink/split/v1" when there is no base target, and is
                                    // then trimmed of whitespace.
                                    String basePathValue = splitJson.optString("base_path", hostTarget != null ? hostTarget.path : "/relaylink/split/v1");
                                    basePathValue.getClass();
                                    String basePath = StringUtils.trim(basePathValue).toString();
                                    // With no public_host and no base target, publicHost stays
                                    // null in the new HostTarget.
                                    String publicHost = splitJson.optString("public_host");
                                    publicHost.getClass();
                                    if (StringUtils.isBlank(publicHost)) {
                                        publicHost = null;
                                    }
                                    if (publicHost == null) {
                                        publicHost = hostTarget != null ? hostTarget.host : null;
                                    }
                                    int publicPortValue = splitJson.optInt("public_port", hostTarget != null ? hostTarget.port : 443);
                                    // An out-of-range public_port such as 0 or 70000 becomes 443,
                                    // not the base port.
                                    Integer publicPortOrNull = 1 <= publicPortValue && publicPortValue < 65536 ? Integer.valueOf(publicPortValue) : null;
                                    int publicPort = publicPortOrNull != null ? publicPortOrNull.intValue() : 443;
                                    // Slashes are stripped at the ends and one leading slash is
                                    // added back, so "relaylink/x/" becomes "/relaylink/x"; a path
                                    // of only slashes falls back to the default.
                                    String trimmedPath = StringUtils.trimChar(basePath, '/');
                                    if (StringUtils.isBlank(trimmedPath)) {
                                        trimmedPath = "relaylink/split/v1";
                                    }
                                    String path = "/".concat(trimmedPath);
                                    // HTTP/2 is required by default unless the base target or the
                                    // JSON says otherwise.
                                    boolean requireHttp2 = splitJson.optBoolean("require_http2", hostTarget != null ? hostTarget.requireHttp2 : true);
                                    String uploadMode = splitJson.optString("upload_mode", hostTarget != null ? hostTarget.uploadMode : "stream");
                                    // Only "stream" and "finite" are accepted; any other value
                                    // falls back to the base target's mode, or "stream" when there
                                    // is no base.
                                    if (!Equality.areEqual(uploadMode, "stream") && !Equality.areEqual(uploadMode, "finite")) {
                                        uploadMode = null;
                                    }
                                    hostTarget = new HostTarget(publicHost, publicPort, path, requireHttp2, uploadMode == null ? hostTarget != null ? hostTarget.uploadMode : "stream" : uploadMode);
                                }
                                // The merged settings replace the base transport for this
                                // candidate only; the base config itself is not changed.
                                transportHolder = new TransportHolder(new TunnelSettings(mode, serverName, alpnList, wsHost, wsPath, bypassMode, hostTarget));
                            }
                        }
                        // The candidate id reads only "id" and ignores node_id, so an endpoint at
                        // index 0 with node_id "n1" and no id gets nodeId "n1" but candidate id
                        // "remote-1".
                        String candidateIdValue = endpoint.optString("id");
                        candidateIdValue.getClass();
                        String candidateId = !StringUtils.isBlank(candidateIdValue) ? candidateIdValue : null;
                        if (candidateId == null) {
                            candidateId = "remote-" + (i + 1);
                        }
                        // Without an explicit priority, endpoints get 100 plus their index, so the
                        // third one gets 102 and unranked endpoints keep their list order among
                        // themselves.
                        int priority = endpoint.optInt("priority", i + 100);
                        JSONObject healthcheckJson = endpoint.optJSONObject("healthcheck");
                        if (healthcheckJson == null) {
                            healthcheckJson = defaultHealthcheck;
                        }
                        JSONObject nativeUdpJson = endpoint.optJSONObject("native_udp");
                        if (nativeUdpJson == null) {
                            nativeUdpJson = defaultNativeUdp;
                        }
                        JSONObject authJson = endpoint.optJSONObject("auth");
                        // optString returns "" for an absent key, so a missing token and a blank
                        // token both fall back to the base config's value; the same pattern
                        // repeats for the exit and relay tokens and the health fields.
                        String clientTokenValue = authJson != null ? authJson.optString("client_token") : null;
                        if (clientTokenValue != null) {
                            clientTokenValue.getClass();
                            if (StringUtils.isBlank(clientTokenValue)) {
                                clientTokenValue = null;
                            }
                            if (clientTokenValue == null) {
                                clientTokenValue = baseConfig.clientToken;
                            }
                        } else {
                            clientTokenValue = baseConfig.clientToken;
                        }
                        String clientToken = clientTokenValue;
                        String exitClientTokenValue = authJson != null ? authJson.optString("exit_client_token") : null;
                        if (exitClientTokenValue != null) {
                            exitClientTokenValue.getClass();
                            if (StringUtils.isBlank(exitClientTokenValue)) {
                                exitClientTokenValue = null;
                            }
                            if (exitClientTokenValue == null) {
                                exitClientTokenValue = baseConfig.exitClientToken;
                            }
                        } else {
                            exitClientTokenValue = baseConfig.exitClientToken;
                        }
                        String exitClientToken = exitClientTokenValue;
                        String relayTokenValue = authJson != null ? authJson.optString("relay_token") : null;
                        if (relayTokenValue != null) {
                            relayTokenValue.getClass();
                            if (StringUtils.isBlank(relayTokenValue)) {
                                relayTokenValue = null;
                            }
                            if (relayTokenValue == null) {
                                relayTokenValue = baseConfig.relayToken;
                            }
                        } else {
                            relayTokenValue = baseConfig.relayToken;
                        }
                        String relayToken = relayTokenValue;
                        // The health URL comes from the endpoint's own healthcheck, or else from
                        // the config-wide default, and only then from the base config.
                        String healthUrlValue = healthcheckJson != null ? healthcheckJson.optString("url") : null;
                        if (healthUrlValue != null) {
                            healthUrlValue.getClass();
                            if (StringUtils.isBlank(healthUrlValue)) {
                                healthUrlValue = null;
                            }
                            if (healthUrlValue == null) {
                                healthUrlValue = baseConfig.healthcheckUrl;
                            }
                        } else {
                            healthUrlValue = baseConfig.healthcheckUrl;
                        }
                        String healthcheckUrl = healthUrlValue;
                        String expectedBodyValue = healthcheckJson != null ? healthcheckJson.optString("expected_body_contains") : null;
                        if (expectedBodyValue != null) {
                            expectedBodyValue.getClass();
                            if (StringUtils.isBlank(expectedBodyValue)) {
                                expectedBodyValue = null;
                            }
                            if (expectedBodyValue == null) {
                                expectedBodyValue = baseConfig.healthExpectedBodyContains;
                            }
                        } else {
                            expectedBodyValue = baseConfig.healthExpectedBodyContains;
                        }
                        String expectedBody = expectedBodyValue;
                        // The UDP host falls back from native_udp.host to the base config's
                        // nativeUdpHost and then to the base entry's data host, not the overridden
                        // entry computed above.
                        String nativeUdpHost = nativeUdpJson != null ? nativeUdpJson.optString("host") : null;
                        if (nativeUdpHost != null) {
                            nativeUdpHost.getClass();
                            if (StringUtils.isBlank(nativeUdpHost)) {
                                nativeUdpHost = null;
                            }
                            if (nativeUdpHost == null) {
                                nativeUdpHost = baseConfig.nativeUdpHost;
                            }
                            if (nativeUdpHost == null) {
                                nativeUdpHost = baseConfig.entry.dataHost;
                            }
                        } else {
                            String configuredHost = baseConfig.nativeUdpHost;
                            nativeUdpHost = configuredHost == null ? baseConfig.entry.dataHost : configuredHost;
                        }
                        // A missing or non-positive port falls back the same way, ending at the
                        // base entry's data port.
                        int nativeUdpPortValue = nativeUdpJson != null ? nativeUdpJson.optInt("port") : 0;
                        Integer nativeUdpPort = nativeUdpPortValue > 0 ? Integer.valueOf(nativeUdpPortValue) : null;
                        if (nativeUdpPort == null) {
                            nativeUdpPort = baseConfig.nativeUdpPort;
                            nativeUdpPort = nativeUdpPort != null ? nativeUdpPort : Integer.valueOf(baseConfig.entry.dataPort);
                        }
                        // enabled defaults to the base config's flag when native_udp is absent or
                        // omits the key.
                        boolean nativeUdpEnabled = nativeUdpJson != null ? nativeUdpJson.optBoolean("enabled", baseConfig.nativeUdpEnabled) : baseConfig.nativeUdpEnabled;
                        String routeOrientation = endpoint.optString("route_orientation");
                        // route_orientation "reverse" sets reverse orientation, "forward" clears
                        // it, and any other value keeps the base setting.
                        ProxyConfig candidateConfig = ProxyConfig.copy(proxyConfig, entry, exit, clientToken, exitClientToken, relayToken, healthcheckUrl, expectedBody, transportHolder, nativeUdpHost, nativeUdpPort.intValue(), nativeUdpEnabled, Equality.areEqual(routeOrientation, "reverse") ? true : Equality.areEqual(routeOrientation, "forward") ? false : baseConfig.reverseOrientation, 292899);
                        // Desync arguments are looked up as an array in this order:
                        // endpoint.byedpi_args, endpoint.desync.byedpi_args,
                        // transport.camouflage.desync.byedpi_args, then
                        // transport.camouflage.desync.args.
                        JSONArray argsArray = endpoint.optJSONArray("byedpi_args");
                        if (argsArray == null) {
                            JSONObject desyncJson = endpoint.optJSONObject("desync");
                            argsArray = desyncJson != null ? desyncJson.optJSONArray("byedpi_args") : null;
                            if (argsArray == null) {
                                JSONObject nestedDesync = endpoint.optJSONObject("transport");
                                argsArray = (nestedDesync == null || (nestedDesync = nestedDesync.optJSONObject("camouflage")) == null || (nestedDesync = nestedDesync.optJSONObject("desync")) == null) ? null : nestedDesync.optJSONArray("byedpi_args");
                                if (argsArray == null) {
                                    JSONObject legacyDesync = endpoint.optJSONObject("transport");
                                    argsArray = (legacyDesync == null || (legacyDesync = legacyDesync.optJSONObject("camouflage")) == null || (legacyDesync = legacyDesync.optJSONObject("desync")) == null) ? null : legacyDesync.optJSONArray("args");
                                }
                            }
                        }
                        if (argsArray != null) {
                            MutableList argsBuilder = CollectionUtils.createWithCapacity();
                            for (int j = 0; j < argsArray.length(); j++) {
                                String argValue = argsArray.optString(j);
                                argValue.getClass();
                                if (!StringUtils.isBlank(argValue)) {
                                    argsBuilder.add(argValue);
                                }
                            }
                            list = CollectionUtils.finishOrEmpty(argsBuilder);
                            // An array with only blank strings gives null rather than an empty
                            // list, matching the result when no arguments are given at all.
                            if (list.isEmpty()) {
                                list = null;
                            }
                        } else {
                            // With no array anywhere, a space-separated string is read from
                            // endpoint.byedpi_args or, when that is blank, from
                            // transport.camouflage.desync.byedpi_args.
                            String argsValue = endpoint.optString("byedpi_args");
                            argsValue.getClass();
                            if (StringUtils.isBlank(argsValue)) {
                                argsValue = null;
                            }
                            if (argsValue == null) {
                                JSONObject nestedDesync = endpoint.optJSONObject("transport");
                                argsValue = (nestedDesync == null || (nestedDesync = nestedDesync.optJSONObject("camouflage")) == null || (nestedDesync = nestedDesync.optJSONObject("desync")) == null) ? null : nestedDesync.optString("byedpi_args");
                                if (argsValue != null && StringUtils.isBlank(argsValue)) {
                                    argsValue = null;
                                }
                            }
                            if (argsValue != null) {
                                // The string is split on spaces, each piece is trimmed and empty
                                // pieces are dropped, so "--split 1  --disorder" yields
                                // ["--split", "1", "--disorder"].
                                Iterable parts = StringUtils.split(argsValue, new char[]{' '}, 6);
                                ArrayList trimmedParts = new ArrayList(SequenceUtils.sizeOrDefault(parts));
                                Iterator partIterator = parts.iterator();
                                while (partIterator.hasNext()) {
                                    trimmedParts.add(StringUtils.trim((String) partIterator.next()).toString());
                                }
                                emptyList = new ArrayList();
                                for (Object part : trimmedParts) {
                                    if (((String) part).length() > 0) {
                                        emptyList.add(part);
                                    }
                                }
                                // A string made only of spaces also gives null arguments.
                                if (emptyList.isEmpty()) {
                                    emptyList = null;
                                }
                                list = emptyList;
                            } else {
                                emptyList = null;
                                list = emptyList;
                            }
                        }
                        // A blank region_name becomes null; parseCandidates then shows the region
                        // id instead.
                        String regionName = endpoint.optString("region_name");
                        regionName.getClass();
                        if (StringUtils.isBlank(regionName)) {
                            regionName = null;
                        }
                        candidates.add(new EndpointCandidate(candidateId, priority, candidateConfig, list, nodeId, regionId, regionName));
                    } else {
                        // An endpoint that is in neither the pool nor fully described is dropped
                        // with a warning and does not end processing of the remaining endpoints.
                        DiagnosticLog.log("WARN", "mobile_config_unknown_pool_node source=" + source + " node=" + nodeId + " region=" + (regionId != null ? regionId : "none"));
                    }
                }
            }
        }
        // The count is logged before sorting and includes every accepted endpoint in the requested
        // region.
        DiagnosticLog.log("INFO", "mobile_config_candidates source=" + source + " count=" + candidates.size());
        return ListOps.sortedWith(candidates, new ComparatorDelegate(3, new Selector(5)));
    }


    /**
     * Verifies a config, saves its config_urls for later fetches, and returns candidates for the
     * region stored for this profile. The URL list is only written when at least one valid URL
     * survives, so a config without usable URLs keeps the previously saved list. context must be
     * non-null here, unlike in fetchRemoteConfigUrl.
     */
    public static final List parseStrategies(Context context, ProxyConfig proxyConfig, JSONObject config, String source) throws JSONException {
        JSONObject verified = MobileConfigVerifier.loadVerified(context, config, source);
        // A config that fails verification changes nothing: no URLs are saved and no candidates
        // are returned.
        if (verified == null) {
            return EmptyList.INSTANCE;
        }
        JSONArray configUrls = verified.optJSONArray("config_urls");
        if (configUrls != null) {
            String profileId = proxyConfig.profileId;
            MutableList urlBuilder = CollectionUtils.createWithCapacity();
            // Blank entries are dropped before the URLs are mapped, validated and capped.
            for (int i = 0; i < configUrls.length(); i++) {
                String urlValue = configUrls.optString(i);
                urlValue.getClass();
                if (!StringUtils.isBlank(urlValue)) {
                    urlBuilder.add(urlValue);
                }
            }
            // After mapping, entries failing isValidConfigUrl are removed and at most 12 are kept,
            // the same limit fetchRemoteConfigUrl applies when reading them back.
            List urls = SequenceOps.toList(SequenceOps.take(new IteratorSpec(new FilterSequence(new IteratorSpec(new IterableAdapter(0, CollectionUtils.finishOrEmpty(urlBuilder)), UrlMapper.INSTANCE, 3), true, new ReferencePredicate(1, ConfigUrls.INSTANCE, ConfigUrls.class, "isValidConfigUrl", "isValidConfigUrl(Ljava/lang/String;)Z", 0, 0, 1)), new Selector(8), 0), 12));
            if (!urls.isEmpty()) {
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                // The URLs are joined with newlines and stored asynchronously through apply(),
                // replacing any list previously saved for this profile.
                PrefsProvider.get(applicationContext).edit().putString("mobile_remote_config_urls:".concat(ConfigUrls.storageKey(profileId)), ListOps.joinToString(urls, "\n", null, null, null, 62)).apply();
                DiagnosticLog.log("INFO", "mobile_config_urls_saved count=" + urls.size());
            }
        }
        String region = VpnRegions.loadRegion(context, proxyConfig);
        // The region "auto" means no filter, so candidates from every region are returned; any
        // other stored region limits candidates to endpoints with that region_id.
        String regionFilter = !region.equals("auto") ? region : null;
        return buildCandidates(proxyConfig, verified, source, regionFilter);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure turns this cast into a no-op at run time, so the checked exception leaves
        // undeclared; the RuntimeException return type is never produced and only lets callers
        // write "throw rethrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
