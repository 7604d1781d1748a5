/*
 * Pairs the user's country code with the entry server's code, and callers must handle a null
 * entryCountry.
 */
package unnamed;

/** Where the user is and where the entry server is (ISO country codes; entryCountry may be null). */
public final class NetworkInfo {
    public final String userCountry;
    public final String entryCountry;

    public NetworkInfo(String userCountry, String entryCountry) {
        this.userCountry = userCountry;
        this.entryCountry = entryCountry;
    }
}
