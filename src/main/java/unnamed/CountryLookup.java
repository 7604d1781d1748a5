/*
 * Works out the user's country from Android telephony, using the network country first and the SIM
 * country second. It pairs that country in a NetworkInfo with the country the GeoIP reader gives
 * for the entry host of the saved connection code. The entry lookup reads a saved preference,
 * parses it and queries the shared reader. Every failure on that path gives a null entry country
 * instead of an exception, while a missing user country makes the whole result null.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.maxmind.db.Reader;

import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;

public abstract class CountryLookup {
    /**
     * The user's country from the mobile network, or else the SIM, and the saved entry's country
     * from the GeoIP database. Null when the user's country is unknown.
     */
    public static NetworkInfo lookup(Context context) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        if (telephony == null) {
            return null;
        }
        String country = telephony.getNetworkCountryIso();
        // A blank network country, as on a device with no network registration, falls through to
        // the SIM.
        if (country == null || StringUtils.isBlank(country)) {
            country = telephony.getSimCountryIso();
        }
        if (country == null || StringUtils.isBlank(country)) {
            return null;
        }
        // Upper-cases with Locale.ROOT, so "ru" becomes "RU" whatever the device locale is.
        return new NetworkInfo(country.toUpperCase(Locale.ROOT), entryCountry(context));
    }

    /** Only an entry given as an IP address is looked up, so no name is resolved here. */
    private static String entryCountry(Context context) {
        try {
            String code = PrefsProvider.get(context).getString("allalia.connection_code", null);
            Reader reader = GeoRouting.geoReader;
            // With no saved code or no loaded database, this returns null before any parsing.
            if (code == null || reader == null) {
                return null;
            }
            InetAddress address = GeoRouting.parseIpAddress(ConnectionCodeParser.parse(code).entry.host);
            if (address == null) {
                return null;
            }
            // Reader queries are serialized on GeoRouting.INSTANCE.
            synchronized (GeoRouting.INSTANCE) {
                Map record = reader.get(address, Map.class);
                Object value = record == null ? null : record.get("country_code");
                return value instanceof String ? (String) value : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
