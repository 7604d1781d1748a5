package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConnectionCodeParser {

   /**
    * parseTransport replaces any camouflage mode outside this set with "plain".
    */
   public static final Set CAMOUFLAGE_MODES =
           Sets.of(new String[]{"plain", "tls", "websocket", "ws+tls", "h2-split"});

   /**
    * parseTransport leaves the desync mode at "off" for any value outside this set.
    */
   public static final Set DESYNC_MODES =
           Sets.of(new String[]{"off", "auto", "byedpi"});

   /**
    * Checks only the prefix and does not decode the body, so true does not mean parse will
    * succeed. A null value is treated as empty and gives false, and surrounding whitespace is
    * ignored.
    */
   public static boolean isAllaliaCode(String value) {
      return StringUtils.startsWith(value == null ? "" : StringUtils.trim(value).toString(), "allalia://", false) ||
              StringUtils.startsWith(value == null ? "" : StringUtils.trim(value).toString(), "allalia+gzip://", false);
   }

   /**
    * Required keys are read with getString, getInt or getJSONObject, so a missing one throws
    * JSONException. Optional keys use opt* and fall back to defaults, so the two kinds of failure
    * differ: null for unsupported codes, an exception for malformed ones.
    */
   public static ProxyConfig parse(String input) {
      try {
         String trimmed = StringUtils.trim(input).toString();
         // The chosen prefix is passed on so that decodePayload knows what to strip and whether to
         // inflate.
         final String scheme = StringUtils.startsWith(trimmed, "allalia+gzip://", false) ? "allalia+gzip://" :
                 (StringUtils.startsWith(trimmed, "allalia://", false) ? "allalia://" : null);
         if (scheme == null) {
            Checks2.logError("Unsupported connection code scheme.");
            return null;
         }

         // A null here means the compressed payload was over the size cap, and decodePayload has
         // already logged it.
         String json = decodePayload(scheme, trimmed);
         if (json == null) {
            return null;
         }
         JSONObject payload = new JSONObject(json);
         if (!Equality.areEqual(payload.getString("kind"), "allalia-connection")) {
            Checks2.logError("Unsupported connection code kind.");
            return null;
         }
         if (payload.getInt("version") != 1) {
            Checks2.logError("Unsupported connection code version.");
            return null;
         }

         JSONObject client = payload.optJSONObject("client");
         // A missing client object or target_platform counts as "desktop", so only codes that
         // explicitly say "android" get past this check.
         String targetPlatform = client == null ? "desktop" : client.optString("target_platform", "desktop");
         if (!targetPlatform.equals("android")) {
            Checks2.logWarning(Errors2.format("This code targets ", targetPlatform, ". Import an Android-targeted code."));
            return null;
         }

         // These five objects are required and throw when missing. transport, client.access and
         // route_pool are optional and read as null.
         JSONObject profile = payload.getJSONObject("profile");
         JSONObject entry = payload.getJSONObject("entry");
         JSONObject exit = payload.getJSONObject("exit");
         JSONObject auth = payload.getJSONObject("auth");
         JSONObject healthcheck = payload.getJSONObject("healthcheck");
         JSONObject transport = payload.optJSONObject("transport");
         JSONObject access = client == null ? null : client.optJSONObject("access");
         // Without an access object or a ttl_days key, ttlDays is 0.
         int ttlDays = access == null ? 0 : access.optInt("ttl_days", 0);

         Address entryAddress = parseAddress(entry);
         // Native UDP counts as enabled unless the entry sets the flag to false.
         boolean entryUdpEnabled = entry.optBoolean("native_udp_enabled", true);

         // A pool endpoint without its own auth, healthcheck or transport object uses these
         // top-level ones. routePool is null when the code has no usable pool.
         RoutePoolConfig routePool = parseRoutePool(payload.optJSONObject("route_pool"), auth, healthcheck, transport);
         TransportHolder transportHolder = parseTransport(transport);

         // optString returns an empty string for a missing key, so blank code ids and expiry
         // values are turned into null here.
         String codeId = access == null ? null : access.optString("code_id");
         if (codeId != null && StringUtils.isBlank(codeId)) {
            codeId = null;
         }
         String accessExpires = access == null ? null : access.optString("valid_until");
         if (accessExpires != null && StringUtils.isBlank(accessExpires)) {
            accessExpires = null;
         }
         // An explicit is_trial value wins. Otherwise a one-day ttl marks 24-hour access: ttl_days
         // 1 gives true, and 7 or 0 gives false.
         boolean access24h = access == null ? (ttlDays == 1) : access.optBoolean("is_trial", ttlDays == 1);

         // Only client_token is required, through getString below. The other three tokens are
         // optional and are stored as null when blank.
         String codeToken = auth.optString("code_token");
         codeToken = StringUtils.isBlank(codeToken) ? null : codeToken;
         String exitClientToken = auth.optString("exit_client_token");
         exitClientToken = StringUtils.isBlank(exitClientToken) ? null : exitClientToken;
         String relayToken = auth.optString("relay_token");
         relayToken = StringUtils.isBlank(relayToken) ? null : relayToken;

         // The UDP host and port fall back to the entry address. A missing native_udp_port reads
         // as 0 from optInt, and positiveOrFallback replaces it with entryAddress.port.
         return new ProxyConfig(
                 profile.getString("id"),
                 profile.getString("name"),
                 entryAddress,
                 parseAddress(exit),
                 auth.getString("client_token"),
                 codeToken,
                 exitClientToken,
                 relayToken,
                 healthcheck.getString("url"),
                 healthcheck.optString("expected_body_contains", ""),
                 transportHolder,
                 codeId,
                 ttlDays,
                 accessExpires,
                 access24h,
                 nonBlank(entry.optString("native_udp_host"), entryAddress.host),
                 positiveOrFallback(entry.optInt("native_udp_port"), entryAddress.port),
                 entryUdpEnabled,
                 routePool,
                 false
         );
      } catch (Throwable e) {
         // Every throwable, including checked JSONException and IOException, leaves parse
         // unchanged without being declared.
         throw rethrow(e);
      }
   }

   /**
    * Skips incomplete parts instead of failing. It returns null when the pool has no id, no
    * regions array, or no region that passes the checks. A region needs an id and an endpoints
    * array. An endpoint needs entry and exit objects, a parsable entry address, and a client_token
    * from its own auth or the shared one. A region whose endpoints are all skipped is still kept,
    * with an empty list.
    */
   private static RoutePoolConfig parseRoutePool(
           JSONObject routePool,
           JSONObject sharedAuth,
           JSONObject sharedHealthcheck,
           JSONObject sharedTransport
   ) throws JSONException {
      if (routePool == null) {
         return null;
      }

      String poolId = routePool.optString("id");
      poolId = StringUtils.isBlank(poolId) ? null : poolId;
      if (poolId == null) {
         return null;
      }

      JSONArray routePoolRegions = routePool.optJSONArray("regions");
      if (routePoolRegions == null) {
         return null;
      }

      MutableList regionsBuilder = CollectionUtils.createWithCapacity();
      int regionCount = routePoolRegions.length();
      for (int regionIndex = 0; regionIndex < regionCount; regionIndex++) {
         JSONObject region = routePoolRegions.optJSONObject(regionIndex);
         if (region != null) {
            String id = region.optString("id");
            id = StringUtils.isBlank(id) ? null : id;
            if (id != null) {
               JSONArray routePoolEndpoints = region.optJSONArray("endpoints");
               if (routePoolEndpoints != null) {
                  MutableList endpointsBuilder = CollectionUtils.createWithCapacity();
                  int endpointCount = routePoolEndpoints.length();
                  for (int endpointIndex = 0; endpointIndex < endpointCount; endpointIndex++) {
                     JSONObject endpoint = routePoolEndpoints.optJSONObject(endpointIndex);
                     if (endpoint != null) {
                        JSONObject entry = endpoint.optJSONObject("entry");
                        if (entry != null) {
                           JSONObject exit = endpoint.optJSONObject("exit");
                           if (exit != null) {
                              // An endpoint's own auth or transport object replaces the shared one
                              // as a whole, and keys are not merged. The healthcheck url and
                              // expected body do fall back key by key, below.
                              JSONObject endpointAuth = optionalObject(endpoint, "auth", sharedAuth);
                              JSONObject endpointHealthcheck = optionalObject(endpoint, "healthcheck", sharedHealthcheck);
                              JSONObject endpointTransport = optionalObject(endpoint, "transport", sharedTransport);

                              // An unparsable entry skips the endpoint instead of failing the whole pool.
                              Object entryResult;
                              try {
                                 entryResult = parseAddress(entry);
                              } catch (Throwable e) {
                                 entryResult = new FailureResult(e);
                              }
                              if (entryResult instanceof FailureResult) {
                                 entryResult = null;
                              }
                              Address parsedEntry = (Address) entryResult;
                              if (parsedEntry == null) {
                                 // The endpoint is dropped, but later endpoints keep their
                                 // original array index for ids and priorities.
                                 continue;
                              }
                              String clientToken = endpointAuth.optString("client_token");
                              clientToken = StringUtils.isBlank(clientToken) ? null : clientToken;
                              if (clientToken == null) {
                                 continue;
                              }

                              String endpointId = endpoint.optString("id");
                              endpointId = StringUtils.isBlank(endpointId) ? null : endpointId;
                              if (endpointId == null) {
                                 // The generated id uses the 1-based array position, so region
                                 // "eu" at index 2 gets "eu-3", even when earlier endpoints were
                                 // skipped.
                                 endpointId = id + "-" + (endpointIndex + 1);
                              }

                              // The default priority is the index plus 100, so index 0 gets 100
                              // and index 1 gets 101. Endpoints without a priority therefore rank
                              // in array order, behind any explicit priority below 100.
                              int priority = endpoint.optInt("priority", endpointIndex + 100);
                              // Unlike the entry, the exit address is not wrapped, so a malformed
                              // exit throws out of parse instead of skipping the endpoint.
                              Address parsedExit = parseAddress(exit);
                              String exitClientToken = endpointAuth.optString("exit_client_token");
                              exitClientToken = StringUtils.isBlank(exitClientToken) ? null : exitClientToken;
                              String relayToken = endpointAuth.optString("relay_token");
                              relayToken = StringUtils.isBlank(relayToken) ? null : relayToken;
                              // The shared url is used only when the endpoint's own healthcheck
                              // object has no "url" key. When no per-endpoint object exists, both
                              // lookups read the shared object.
                              String healthUrl = endpointHealthcheck.optString("url", sharedHealthcheck.optString("url"));
                              String expectedHealthBody = endpointHealthcheck.optString(
                                      "expected_body_contains",
                                      sharedHealthcheck.optString("expected_body_contains", "")
                              );
                              TransportHolder transport = parseTransport(endpointTransport);
                              String udpHost = nonBlank(entry.optString("native_udp_host"), parsedEntry.host);
                              int udpPort = positiveOrFallback(entry.optInt("native_udp_port"), parsedEntry.port);
                              boolean udpEnabled = entry.optBoolean("native_udp_enabled", true);
                              // Only the exact string "reverse" sets this flag, and any other or
                              // missing value leaves it false.
                              boolean reverseRoute = Equality.areEqual(endpoint.optString("route_orientation"), "reverse");

                              endpointsBuilder.add(new RoutePoolEndpoint(
                                      endpointId,
                                      priority,
                                      parsedEntry,
                                      parsedExit,
                                      clientToken,
                                      exitClientToken,
                                      relayToken,
                                      healthUrl,
                                      expectedHealthBody,
                                      transport,
                                      udpHost,
                                      udpPort,
                                      udpEnabled,
                                      reverseRoute
                              ));
                           }
                        }
                     }
                  }

                  // Sort endpoints by priority.
                  List endpoints = ListOps.sortedWith(
                          CollectionUtils.finishOrEmpty(endpointsBuilder),
                          new Comparator<RoutePoolEndpoint>() {
                             // Ascending order, so the lowest priority value comes first.
                             @Override
                             public int compare(RoutePoolEndpoint first, RoutePoolEndpoint second) {
                                return Integer.compare(first.priority, second.priority);
                             }
                          }
                  );

                  // A missing or blank region name falls back to the region id.
                  String regionName = region.optString("name");
                  regionName = StringUtils.isBlank(regionName) ? null : regionName;
                  if (regionName == null) {
                     regionName = id;
                  }

                  regionsBuilder.add(new RoutePoolRegion(id, regionName, endpoints));
               }
            }
         }
      }

      MutableList regions = CollectionUtils.finishOrEmpty(regionsBuilder);
      // Regions with an empty endpoint list still count here, so null means no region had both an
      // id and an endpoints array.
      if (regions.isEmpty()) {
         return null;
      }

      // The default region is only kept when one of the parsed regions has that id.
      String defaultRegionId = routePool.optString("default_region");
      boolean defaultRegionFound = false;
      ListIterator iterator = regions.listIterator(0);
      while (iterator.hasNext()) {
         if (((RoutePoolRegion) iterator.next()).id.equals(defaultRegionId)) {
            defaultRegionFound = true;
            break;
         }
      }
      if (!defaultRegionFound) {
         defaultRegionId = null;
      }

      // Without a matching default_region, the first region in JSON order becomes the default. A
      // missing key reads as "", which never matches because blank region ids were dropped.
      return new RoutePoolConfig(
              poolId,
              defaultRegionId == null ? ((RoutePoolRegion) ListOps.first(regions)).id : defaultRegionId,
              regions
      );
   }

   /**
    * Always returns a holder. With no transport object or no camouflage object, every setting
    * takes its default: mode "plain", empty alpn, null names and paths, desync "off" with no local
    * host or port, and no HTTP split.
    */
   public static TransportHolder parseTransport(JSONObject transport) {
      JSONObject transportSettings = transport == null ? null : transport.optJSONObject("camouflage");
      String requestedMode = transportSettings == null ? null : transportSettings.optString("mode", "plain");
      if (requestedMode == null) {
         requestedMode = "plain";
      }

      // An unlisted mode such as "quic" falls back to "plain".
      String mode = CAMOUFLAGE_MODES.contains(requestedMode) ? requestedMode : "plain";
      JSONArray alpnArray = transportSettings == null ? null : transportSettings.optJSONArray("alpn");
      MutableList alpnBuilder = CollectionUtils.createWithCapacity();
      if (alpnArray != null) {
         int alpnCount = alpnArray.length();
         for (int alpnIndex = 0; alpnIndex < alpnCount; alpnIndex++) {
            String value = alpnArray.optString(alpnIndex);
            // Blank ALPN entries are dropped, and the rest keep their array order.
            if (!StringUtils.isBlank(value)) {
               alpnBuilder.add(value);
            }
         }
      }
      MutableList alpn = CollectionUtils.finishOrEmpty(alpnBuilder);

      String serverName = transportSettings == null ? null : transportSettings.optString("server_name");
      if (serverName != null && StringUtils.isBlank(serverName)) {
         serverName = null;
      }

      String wsHost = transportSettings == null ? null : transportSettings.optString("ws_host");
      if (wsHost != null && StringUtils.isBlank(wsHost)) {
         wsHost = null;
      }
      String wsPath = transportSettings == null ? null : transportSettings.optString("ws_path");
      if (wsPath != null && StringUtils.isBlank(wsPath)) {
         wsPath = null;
      }
      JSONObject desync = transportSettings == null ? null : transportSettings.optJSONObject("desync");
      String desyncMode = "off";
      if (desync != null) {
         String requestedDesyncMode = desync.optString("mode", "off");
         // An unrecognised desync mode keeps the default "off".
         if (requestedDesyncMode != null && DESYNC_MODES.contains(requestedDesyncMode)) {
            desyncMode = requestedDesyncMode;
         }
      }

      String desyncLocalHost = desync == null ? null : desync.optString("local_host");
      if (desyncLocalHost != null && StringUtils.isBlank(desyncLocalHost)) {
         desyncLocalHost = null;
      }

      Integer desyncLocalPort = null;
      if (desync != null) {
         int localPort = desync.optInt("local_port");
         // A missing local_port reads as 0 from optInt, so the port stays null for missing, zero
         // or negative values.
         if (localPort > 0) {
            desyncLocalPort = localPort;
         }
      }

      BypassMode bypass = new BypassMode(desyncMode, desyncLocalHost, desyncLocalPort);

      JSONObject split = transportSettings == null ? null : transportSettings.optJSONObject("http_split");
      HostTarget httpSplit = null;
      if (split != null) {
         String basePath = split.optString("base_path", "/allalia/split/v1");
         // Whitespace and leading/trailing slashes are stripped, then one slash is prepended: "
         // /a/b/ " becomes "/a/b". A blank path restores "/allalia/split/v1".
         basePath = StringUtils.trimChar(StringUtils.trim(basePath).toString(), '/');
         String pathValue = "/" + (StringUtils.isBlank(basePath) ? "allalia/split/v1" : basePath);

         String publicHostValue = split.optString("public_host");
         publicHostValue = StringUtils.isBlank(publicHostValue) ? null : publicHostValue;

         int publicPort = split.optInt("public_port", 443);
         // Ports outside 1..65535 are replaced by 443, so 0 or 70000 becomes 443.
         if (publicPort < 1 || publicPort >= 65536) {
            publicPort = 443;
         }

         boolean requireHttp2 = split.optBoolean("require_http2", true);

         String uploadMode = split.optString("upload_mode", "stream");
         // Only "stream" and "finite" are accepted, and any other value ends up as "stream" on the
         // next line.
         if (!Equality.areEqual(uploadMode, "stream") && !Equality.areEqual(uploadMode, "finite")) {
            uploadMode = null;
         }
         uploadMode = uploadMode == null ? "stream" : uploadMode;

         httpSplit = new HostTarget(publicHostValue, publicPort, pathValue, requireHttp2, uploadMode);
      }

      TunnelSettings tunnel = new TunnelSettings(mode, serverName, alpn, wsHost, wsPath, bypass, httpSplit);
      return new TransportHolder(tunnel);
   }

   private static JSONObject optionalObject(JSONObject container, String key, JSONObject fallback) {
      JSONObject value = container.optJSONObject(key);
      // A key that is missing or holds a non-object value both select the fallback.
      return value == null ? fallback : value;
   }

   // Codes carry base64url JSON, gzip-compressed for the "allalia+gzip://" scheme.
   private static String decodePayload(String scheme, String trimmed) throws IOException {
      String encoded = StringUtils.removePrefix(trimmed, scheme);
      StringBuilder normalizedBuilder = new StringBuilder();
      int index = 0;
      int length = encoded.length();
      // Every character that StringUtils2.isSpace accepts is removed anywhere in the body, so a
      // code pasted with line breaks or spaces still decodes.
      while (index < length) {
         char current = encoded.charAt(index);
         if (!StringUtils2.isSpace(current)) {
            normalizedBuilder.append(current);
         }
         index++;
      }
      String normalized = normalizedBuilder.toString();

      // The URL-safe alphabet is used, so '+' or '/' in the body throws IllegalArgumentException.
      // Missing '=' padding is accepted.
      byte[] decoded = Base64.getUrlDecoder().decode(normalized);
      if (!scheme.equals("allalia://")) {
         // Compressed input over 65,536 bytes is refused before any inflating.
         if (decoded.length > 0x10000) {
            Checks2.logError("Compressed connection code is too large.");
            return null;
         }
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(decoded));
         try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = gzipInput.read(buffer)) >= 0) {
               // The cap is checked before each write, so the output never grows past 262,144
               // bytes and a highly compressed code stops with an exception.
               if (output.size() + read > 0x40000) {
                  throw new IllegalArgumentException("Decompressed connection code is too large.");
               }
               output.write(buffer, 0, read);
            }
         } catch (Throwable e) {
            // The gzip stream is closed on the failure path as well, and then the original error
            // is rethrown.
            StreamUtils.closeFinally(gzipInput, e);
            throw e;
         }
         gzipInput.close();
         return output.toString(TextCharsets.DEFAULT.name());
      }

      // The plain scheme has no size check.
      return new String(Objects.requireNonNull(decoded), TextCharsets.DEFAULT);
   }

   /**
    * All four keys are required and throw when missing. The constructor takes the two ports before
    * the two hosts.
    */
   public static Address parseAddress(JSONObject source) throws JSONException {
      String controlHost = source.getString("control_host");
      int controlPort = source.getInt("control_port");
      String dataHost = source.getString("data_host");
      int dataPort = source.getInt("data_port");
      return new Address(controlPort, dataPort, controlHost, dataHost);
   }

   private static String nonBlank(String value, String base) {
      return StringUtils.isBlank(value) ? base : value;
   }

   /**
    * Zero or negative values, including optInt's 0 for a missing key, select the fallback.
    */
   private static int positiveOrFallback(int value, int fallback) {
      return value > 0 ? value : fallback;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown as is. The
      // RuntimeException return type only lets callers write "throw rethrow(e)".
      throw (T) thrown;
   }
}
