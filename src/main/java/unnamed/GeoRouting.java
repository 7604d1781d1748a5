/*
 * Holds process-wide GeoIP routing state: a MaxMind reader, a country mode with the detected user
 * country, and two domain whitelists, all in static fields. The initialize method must run first.
 * It loads the reader once, may schedule a background database refresh, and then restores the
 * mode, country and whitelists from the "route_policy" preferences. Until it stores those
 * preferences, persist does nothing. setUserCountry and persist write changes back to the same
 * preferences. isRuMode combines the mode and the country. parseIpAddress turns address literals
 * into InetAddress objects without throwing, and isPrivateAddress uses it for IPv6.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.maxmind.db.Reader;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GeoRouting {
    /**
     * Shared instance whose monitor guards the one-time reader load in initialize.
     */
    public static final GeoRouting INSTANCE = new GeoRouting();

    /**
     * Volatile so a reader assigned inside initialize's synchronized block is seen by threads that
     * read it without the lock; null until initialize runs.
     */
    public static volatile Reader geoReader = null;
    /**
     * Set by initialize; persist returns early while this is null.
     */
    public static SharedPreferences prefs = null;

    /**
     * Built-in domains that seed whitelistRu and are always merged back in when saved entries are
     * restored.
     */
    public static final List ruDomains = CollectionUtils.listOf(new String[]{
            "yandex.ru", "vk.com", "vk.ru", "vk.me", "vk-cdn.net",
            "vkuseraudio.net", "vkuserlive.net", "vkuserphoto.ru",
            "vkvideo.ru", "vkplay.ru", "vk-apps.com",
            "userapi.com", "vkuservideo.net", "vkcache.com",
            "mail.ru",
            "gosuslugi.ru", "government.ru", "kremlin.ru",
            "gov.ru", "mvd.ru", "fss.ru", "cbr.ru", "mos.ru",
            "gis-zhkh.ru", "pochta.ru",
            "vtb.ru", "alfabank.ru", "psbank.ru", "openbank.ru",
            "mtsbank.ru", "nspk.ru", "mironline.ru",
            "moex.com",
            "ok.ru", "odnoklassniki.ru", "okcdn.ru",
            "mycdn.me", "odkl.ru", "odnoklassniki.net",
            "max-messenger.ru",
            "dzen.ru",
            "ozon.ru", "wildberries.ru", "avito.ru",
            "megamarket.ru", "hh.ru", "domclick.ru",
            "yandex.market.ru",
            "rutube.ru", "ivi.ru", "kinopoisk.ru",
            "okko.tv", "1tv.ru", "ntv.ru", "rt.ru",
            "otr-online.ru", "tvc.ru", "tv3.ru", "mir24.tv",
            "tnt-online.ru", "ctc.ru", "spastv.ru",
            "ren.tv", "domashniy.ru", "muz-tv.ru",
            "5-tv.ru", "friday.ru", "tvzvezda.ru",
            "vmeste-rf.tv", "matchtv.ru", "vitrinatv.ru",
            "vprok.ru", "perekrestok.ru", "magnit.ru",
            "dixy.ru", "vkusvill.ru", "spar.ru",
            "metro-cc.ru", "auchan.ru", "petrovich.ru",
            "detmir.ru", "samokat.ru", "kuper.ru",
            "cdek.ru", "dellin.ru", "rzd.ru",
            "tutu.ru", "aeroflot.ru", "pobeda.aero",
            "maxim.ru", "citydrive.ru", "belkacar.ru",
            "delimobil.ru",
            "2gis.ru", "gismeteo.ru",
            "ria.ru", "tass.ru", "kommersant.ru",
            "vedomosti.ru", "rbc.ru", "iz.ru",
            "gazeta.ru", "lenta.ru", "kp.ru",
            "rg.ru", "aif.ru", "mk.ru",
            "mts.ru", "megafon.ru", "beeline.ru",
            "rostelecom.ru", "t2.ru", "sbermobile.ru",
            "t-mobile.ru", "er-telecom.ru", "motiv.ru",
            "yandex.net", "yastatic.net",
            "xn--80ajghkg.xn--p1ai",
            "dg.ru", "cesar-sat.ru", "evotor.ru"
    });

    /**
     * Upper-cased country code or null; in isRuMode's ordinal 0 branch a null value counts as RU.
     */
    public static String userCountry = null;
    /**
     * Mutable copies persisted as string sets, so their order is not kept across a save and
     * restore.
     */
    public static ArrayList<String> whitelistRu = new ArrayList<>(ruDomains);
    public static ArrayList<String> whitelistNonRu = new ArrayList<>();

    public static final List ruSuffixes = CollectionUtils.listOf(new String[]{".ru", ".su", ".\u0440\u0444", ".xn--p1ai"});

    /**
     * Saved by name and read back with valueOf, so renaming a constant resets stored settings to
     * AUTO.
     */
    public static CountryMode countryMode = CountryMode.AUTO;

    /**
     * IPv6 literals are judged by the InetAddress flags and the unique-local range fc00::/7;
     * anything else must be a dotted quad.
     * Parts that don't parse as integers are dropped before counting.
     */
    public static boolean isPrivateAddress(String ip) {
        // A 16-byte result is judged as IPv6; for example fd12::1 has first byte 0xfd, and 0xfd &
        // 0xfe is 0xfc, so it counts as private.
        InetAddress inetAddress = parseIpAddress(ip);
        if (inetAddress != null && inetAddress.getAddress().length == 16) {
            return inetAddress.isAnyLocalAddress() || inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isSiteLocalAddress() || inetAddress.isMulticastAddress()
                    || (inetAddress.getAddress()[0] & 0xfe) == 0xfc;
        }
        String[] delimiters = {"."};
        String delimiter = delimiters[0];
        List<String> octets;
        // An empty delimiter would take the generic range-based split path
        if (delimiter.length() == 0) {
            TextOps.requireNonNegativeLimit(0);
            List delimiterList = Arrays.asList(delimiters);
            DelimitedRanges ranges = new DelimitedRanges(ip, 0, new DelimiterMatcher(0, delimiterList));
            SequenceIterable rangeIterable = new SequenceIterable(ranges);
            ArrayList<String> parts = new ArrayList<>(IterableSizes.collectionSizeOrDefault(rangeIterable));
            octets = parts;
            Iterator iterator = rangeIterable.iterator();
            while (true) {
                DelimitedRangesIterator rangeIterator = (DelimitedRangesIterator) iterator;
                if (!rangeIterator.hasNext()) {
                    break;
                }
                MatchItem range = (MatchItem) rangeIterator.next();
                parts.add(ip.subSequence(range.first, range.last + 1).toString());
            }
        } else {
            octets = TextOps.splitToList(ip, delimiter, 0);
        }
        ArrayList octetInts = new ArrayList();
        for (String octet : octets) {
            Integer octetInt = IntParser.parseOrNull(octet);
            if (octetInt != null) {
                octetInts.add(octetInt);
            }
        }
        // Hostnames and anything else that does not yield exactly four numbers are not private.
        if (octetInts.size() != 4) {
            return false;
        }
        for (Object obj : octetInts) {
            int octet = ((Number) obj).intValue();
            if (octet < 0 || octet >= 256) {
                return false;
            }
        }
        int first = ((Number) octetInts.get(0)).intValue();
        int second = ((Number) octetInts.get(1)).intValue();
        // Private means 0/8, 10/8, 127/8, 169.254/16, 172.16/12 (second 16..31), 192.168/16, 100.64/10
        // (second 64..127), or any first octet 224 and up.
        return first == 0 || first == 10 || first == 127 || (first == 169 && second == 254) || ((first == 172 && 16 <= second && second < 32) || ((first == 192 && second == 168) || ((first == 100 && 64 <= second && second < 128) || first >= 224)));
    }

    public static boolean isRuMode() {
        // Depends on CountryMode's declaration order: ordinal 0 follows the detected country,
        // ordinal 1 forces RU mode and ordinal 2 forces non-RU mode.
        switch (countryMode.ordinal()) {
            case 0:
                String country = userCountry;
                return country == null || country.equals("RU");
            case 1:
                return true;
            case 2:
                return false;
            default:
                // Any further constant would reach this branch until it gets its own case.
                throw new UnsupportedModeException();
        }
    }

    public static InetAddress parseIpAddress(String ipStr) {
        // Drops a zone suffix such as "%wlan0" and surrounding whitespace; a colon then selects
        // the IPv6 path, whose failure yields null instead of an exception.
        String address = TextOps.trim(TextOps.substringBefore(ipStr, '%')).toString();
        if (TextOps.containsChar(address, ':')) {
            Object byName;
            try {
                byName = InetAddress.getByName(address);
            } catch (Throwable e) {
                byName = new FailureResult(e);
            }
            return (InetAddress) (!(byName instanceof FailureResult) ? byName : null);
        }
        // Up to six parts are split out so that extra dots are caught: "1.2.3.4.5" gives five
        // parts and returns null.
        List<String> parts = TextOps.splitOnChars(address, new char[]{'.'}, 6);
        if (parts.size() != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Each part must parse and lie in 0..255, or the whole address is null; the byte cast
            // keeps the bit pattern, so 200 is stored as -56 and still means 200.
            Integer v = IntParser.parseOrNull(parts.get(i));
            Integer valueOpt = null;
            if (v != null) {
                int b = v.intValue();
                if (0 <= b && b < 256) {
                    valueOpt = v;
                }
            }
            if (valueOpt == null) {
                return null;
            }
            bytes[i] = (byte) valueOpt.intValue();
        }
        Object byAddress;
        try {
            // Four raw bytes produce an IPv4 address straight from the array, with no name lookup.
            byAddress = InetAddress.getByAddress(bytes);
        } catch (Throwable e) {
            byAddress = new FailureResult(e);
        }
        return (InetAddress) (!(byAddress instanceof FailureResult) ? byAddress : null);
    }

    public static void persist() {
        SharedPreferences current = prefs;
        if (current == null) {
            return;
        }
        // Writes mode, both whitelists and country together; apply() commits the edit
        // asynchronously.
        current.edit().putString("user_country_override", countryMode.name()).putStringSet("whitelist_ru", ListOps.toSet(whitelistRu)).putStringSet("whitelist_non_ru", ListOps.toSet(whitelistNonRu)).putString("last_user_country", userCountry).apply();
    }

    public static void setUserCountry(String country) {
        // " ru " becomes "RU" and is stored and persisted; an empty result or "UNKNOWN" is
        // ignored, so the previous country stays.
        String s = TextOps.trim(country).toString();
        String normalized = null;
        if (s != null) {
            String upper = s.toUpperCase(Locale.ROOT);
            if (!(upper.length() > 0) || upper.equals("UNKNOWN")) {
                upper = null;
            }
            normalized = upper;
        }
        if (normalized != null) {
            userCountry = normalized;
            persist();
        }
    }

    public final void initialize(Context context) {
        try {
            // The lock makes concurrent first calls build only one reader.
            synchronized (this) {
                if (geoReader == null) {
                    File mmdbFile = new File(context.getFilesDir(), "ip-to-country.mmdb");
                    Object loaded;
                    try {
                        // A downloaded database in the files directory takes priority; if it is
                        // missing or fails to open, the bundled asset is used.
                        if (mmdbFile.isFile()) {
                            loaded = new Reader(mmdbFile);
                        } else {
                            loaded = null;
                        }
                    } catch (Throwable e) {
                        loaded = new FailureResult(e);
                    }
                    Reader r = (Reader) (loaded instanceof FailureResult ? null : loaded);
                    if (r == null) {
                        // Fall back to the database bundled in the assets
                        InputStream stream = context.getAssets().open("ip-to-country.mmdb");
                        try {
                            r = new Reader(stream);
                        } catch (Throwable e) {
                            // On a reader failure the stream is closed and the original error is
                            // rethrown; the success path closes it as well.
                            try {
                                throw e;
                            } finally {
                                StreamUtils.closeFinally(stream, e);
                            }
                        }
                        StreamUtils.closeFinally(stream, null);
                    }
                    geoReader = r;
                }
            }
            Context applicationContext = context.getApplicationContext();
            Context appContext = applicationContext.getApplicationContext();
            SharedPreferences geoPrefs = appContext.getSharedPreferences("geoip_update", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            long geoLastAttempt = geoPrefs.getLong("last_attempt", 0L);
            long geoLastSuccess = geoPrefs.getLong("last_success", 0L);
            // Refresh the GeoIP database at most daily, a week after the last success, only on unmetered Wi-Fi
            if (now - geoLastAttempt >= 86400000L && now - geoLastSuccess >= 604800000L) {
                // The network is cleared unless it reports both Wi-Fi transport and not-metered;
                // missing capabilities or no ConnectivityManager also block the refresh.
                Network activeNetwork = NetworkUtils.getActiveNetwork(appContext);
                NetworkCapabilities caps = null;
                if (activeNetwork != null) {
                    ConnectivityManager cm = appContext.getSystemService(ConnectivityManager.class);
                    if (cm != null) {
                        caps = cm.getNetworkCapabilities(activeNetwork);
                        if (caps == null) {
                            activeNetwork = null;
                        } else if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                            activeNetwork = null;
                        }
                    } else {
                        caps = null;
                        activeNetwork = null;
                    }
                }
                // Only the caller that flips the flag from false to true schedules the task, so
                // overlapping initialize calls queue one refresh.
                if (activeNetwork != null && GeoIpUpdater.updateInProgress.compareAndSet(false, true)) {
                    DelayedTasks.schedule(new GeoUpdateTask(geoPrefs, appContext, activeNetwork), 21);
                }
            }
            SharedPreferences routePrefs = context.getSharedPreferences("route_policy", Context.MODE_PRIVATE);
            // From this assignment on, persist has somewhere to write.
            prefs = routePrefs;
            String fallbackMode = "AUTO";
            if (routePrefs != null) {
                String savedMode = routePrefs.getString("user_country_override", "AUTO");
                if (savedMode == null) {
                    savedMode = fallbackMode;
                }
                CountryMode mode;
                try {
                    // A stored name that matches no constant falls back to AUTO.
                    mode = CountryMode.valueOf(savedMode);
                } catch (Exception e) {
                    mode = CountryMode.AUTO;
                }
                countryMode = mode;
                // Keeps the in-memory country when nothing has been saved yet.
                userCountry = routePrefs.getString("last_user_country", userCountry);
                Set<String> savedRu = routePrefs.getStringSet("whitelist_ru", null);
                if (savedRu != null) {
                    // The built-in list is always kept; saved entries are trimmed, lower-cased and
                    // de-duplicated, so {" Example.COM ", "vk.com"} adds only "example.com".
                    ArrayList merged = ListOps.mutableCopy(ruDomains);
                    for (String d : savedRu) {
                        String dom = TextOps.trim(d).toString();
                        String lowerCase = dom.toLowerCase(Locale.ROOT);
                        if (lowerCase.length() > 0 && !merged.contains(lowerCase)) {
                            merged.add(lowerCase);
                        }
                    }
                    whitelistRu = merged;
                }
                Set<String> savedNonRu = routePrefs.getStringSet("whitelist_non_ru", null);
                if (savedNonRu != null) {
                    // Non-RU entries are restored as stored, with no trimming or case change.
                    whitelistNonRu = new ArrayList(savedNonRu);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows every throwable unchanged, including the checked IOException from opening
            // assets.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable escapes; callers write throw
        // sneakyThrow(...) only to satisfy flow analysis, since this never returns.
        throw (T) thrown;
    }
}
