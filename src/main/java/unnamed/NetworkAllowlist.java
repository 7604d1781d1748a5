/*
 * Holds fixed lists of domain suffixes and IPv4 ranges, and answers whether a host name or address
 * belongs to them. matchesHost normalizes a host and tests it against a domain list as an exact
 * name or a subdomain. readDomains builds such lists from a JSON array, normalized the same way.
 * matchesGoogleAddress accepts only port 443: it first tries name matching against youtubeDomains
 * plus extraHosts, then resolves the host and tests its IPv4 address against googleIpRanges. The
 * two volatile lists are the only mutable state and are read afresh on every call.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

abstract public class NetworkAllowlist {
    /**
     * Entries must already be lowercase with no surrounding dots, because matchesHost compares
     * them exactly as stored.
     */
    public static final List youtubeDomains = CollectionUtils.listOf(new String[]{"youtube.com", "youtu.be", "youtube-nocookie.com", "youtube.googleapis.com", "youtubei.googleapis.com", "ytimg.com", "googlevideo.com", "ggpht.com", "video.google.com"});
    public static final List googleDomains = CollectionUtils.listOf(new String[]{"google.com", "googleapis.com", "googleusercontent.com", "gstatic.com", "gvt1.com", "gvt2.com", "gvt3.com", "google-analytics.com", "doubleclick.net"});
    /**
     * Each entry is an IPv4 base address and a prefix length; matchesGoogleAddress parses them
     * again on every call and skips malformed ones.
     */
    public static final List googleIpRanges = CollectionUtils.listOf(new String[]{"64.233.160.0/19", "66.102.0.0/20", "66.249.64.0/19", "72.14.192.0/18", "74.125.0.0/16", "108.177.8.0/21", "142.250.0.0/15", "172.217.0.0/16", "173.194.0.0/16", "209.85.128.0/17", "216.58.192.0/19", "216.239.32.0/19"});
    public static final List telegramDomains = CollectionUtils.listOf(new String[]{"telegram.org", "t.me", "tdesktop.com", "telegra.ph", "whatsapp.com", "whatsapp.net", "discord.com", "discord.gg", "discordapp.com", "discordapp.net"});
    public static final List socialDomains = CollectionUtils.listOf(new String[]{"facebook.com", "fbcdn.net", "instagram.com", "cdninstagram.com", "threads.net", "tiktok.com", "tiktokcdn.com", "tiktokv.com", "ttwstatic.com", "reddit.com", "redd.it", "redditmedia.com", "redditstatic.com"});
    public static final List cdnDomains = CollectionUtils.listOf(new String[]{"akamaihd.net", "akamaized.net", "edgesuite.net", "edgekey.net", "fastly.net", "fastly-edge.com", "cloudfront.net", "cloudflare.com", "cloudflare-dns.com"});
    /**
     * Volatile so that a list assigned by one thread is seen by later calls in others; extraHosts
     * starts as this same empty list.
     */
    public static volatile List fallbackHosts = EmptyList.INSTANCE;
    /**
     * Read only by matchesGoogleAddress, whereas allHosts uses fallbackHosts instead.
     */
    public static volatile List extraHosts = fallbackHosts;

    /**
     * Concatenates the five fixed lists with the current fallbackHosts into a new read-only list
     * on each call.
     */
    public static List allHosts() {
        return ListOps.unmodifiable(ListOps.plus(ListOps.plus(ListOps.plus(ListOps.plus(ListOps.plus(youtubeDomains, googleDomains), telegramDomains), socialDomains), cdnDomains), fallbackHosts));
    }

    public static boolean matchesHost(String host, List domains) {
        // Fails fast with NullPointerException when the domain list is null.
        domains.getClass();

        String trimmed = StringUtils.trim(host).toString();
        if (trimmed != null) {
            String withoutDots = StringUtils.trimChar(trimmed, '.');
            if (withoutDots != null) {
                String normalized = withoutDots.toLowerCase(Locale.ROOT);
                normalized.getClass();
                // A host that is blank or made only of dots yields no match.
                if (normalized.length() <= 0) {
                    normalized = null;
                }
                if (normalized != null && !domains.isEmpty()) {
                    Iterator<String> iterator = domains.iterator();
                    while (iterator.hasNext()) {
                        // The dot in the suffix test keeps "notyoutube.com" from matching
                        // "youtube.com", while "m.youtube.com" does match.
                        String domain = iterator.next();
                        // Exact domain or any of its subdomains
                        if (normalized.equals(domain) || normalized.endsWith("." + domain)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static List readDomains(JSONObject host, String key) {
        // optJSONArray gives null when the key is absent or not an array, and that yields the
        // shared empty list.
        JSONArray domains = host.optJSONArray(key);
        if (domains == null) {
            return EmptyList.INSTANCE;
        }
        MutableList values = CollectionUtils.createWithCapacity();
        int index = 0;
        int length = domains.length();
        while (index < length) {
            // Each element becomes text; entries that normalize to empty are dropped, so the
            // result may be shorter than the array. For example, "  .Example.COM. " becomes
            // "example.com".
            String value = domains.optString(index);
            value.getClass();
            var domain = StringUtils.trim(value).toString();
            char[] dots = {'.'};
            domain.getClass();
            int start = 0;
            int end = domain.length();
            CharSequence trimmedDomain;
            // Skip leading dots
            while (true) {
                if (start >= end) {
                    trimmedDomain = "";
                    break;
                } else if (!Bytes.contains(dots, domain.charAt(start))) {
                    trimmedDomain = domain.subSequence(start, domain.length());
                    break;
                } else {
                    start += 1;
                }
            }
            // Removes trailing dots; the loop above has already removed the leading ones.
            String normalized = StringUtils.trimChar(trimmedDomain.toString(), '.').toLowerCase(Locale.ROOT);
            normalized.getClass();
            if (normalized.length() <= 0) {
                normalized = null;
            }
            if (normalized != null) {
                values.add(normalized);
            }
            index += 1;
        }
        return ListOps.unmodifiable(CollectionUtils.finishOrEmpty(values));
    }

    public static boolean matchesGoogleAddress(int port, String host) {
        // Any port other than 443 is rejected before any name check or lookup.
        if (port != 443) return false;
        // The name match runs first, so a listed domain never needs a DNS lookup.
        if (matchesHost(host, ListOps.unmodifiable(ListOps.plus(youtubeDomains, extraHosts)))) {
            return true;
        }

        List ranges = googleIpRanges;
        Object valObj;
        try {
            // For a name rather than an address literal this can block on DNS. Any failure is
            // wrapped and then treated as no match.
            valObj = InetAddress.getByName(host);
        } catch (Throwable ex) {
            valObj = new ErrorWrapper(ex);
        }
        var valObject2 = valObj instanceof ErrorWrapper ? null : valObj;
        Inet4Address address = valObject2 instanceof Inet4Address ? (Inet4Address) valObject2 : null;
        // IPv6 results and failed lookups return false.
        if (address == null) return false;
        byte[] hostBytes = address.getAddress();
        hostBytes.getClass();
        long numeric = 0L;
        for (int length = hostBytes.length, i = 0;
             i < length;
             i += 1) {
            numeric = numeric << 8 | 0xffL & hostBytes[i];
        }
        if (ranges != null && ranges.isEmpty()) return false;

        // Match the IPv4 address against each "address/prefix" range
        Iterator iterator = ranges.iterator();
        while (iterator.hasNext()) {
            String range = (String) iterator.next();
            // Splits at the first "/" only. An entry without a prefix has one part and is skipped
            // below.
            List parts = StringUtils.split(range, new char[]{'/'}, 2);
            Object lookup;
            try {
                // The base is an address literal, so this parses it rather than resolving it.
                lookup = InetAddress.getByName((String) parts.get(0));
            } catch (Throwable error) {
                lookup = new ErrorWrapper(error);
            }
            var resolved = lookup instanceof ErrorWrapper ? null : lookup;
            Inet4Address rangeAddress = resolved instanceof Inet4Address ? (Inet4Address) resolved : null;
            if (rangeAddress == null) {
                continue;
            }
            String value = parts.size() > 1 ? (String) parts.get(1) : null;
            if (value != null) {
                Integer prefixLength = IntParser.parseOrNull(value);
                if (prefixLength != null) {
                    int bits = prefixLength.intValue();
                    // A prefix length outside 0 to 32 causes the entry to be skipped.
                    if (bits < 0 || bits >= 33) {
                        prefixLength = null;
                    }
                    if (prefixLength != null) {
                        int prefix = prefixLength;
                        byte[] rangeBytes = rangeAddress.getAddress();
                        rangeBytes.getClass();
                        long rangeNumeric = 0L;
                        for (int length = rangeBytes.length, i = 0;
                             i < length;
                             i += 1) {
                            rangeNumeric = rangeNumeric << 8 | rangeBytes[i] & 0xffL;
                        }
                        long mask;
                        if (prefix == 0) {
                            mask = 0L;
                        } else {
                            mask = 4294967295L << 32 - prefix & 0xffffffffL;
                        }
                        if ((numeric & mask) == (mask & rangeNumeric)) {
                            return true;
                        }
                    }
                }
            }
        }
        // No range contained the address.
        return false;
    }
}
