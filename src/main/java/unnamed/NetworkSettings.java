package unnamed;

public abstract class NetworkSettings extends GeoRouting {
    /** Saves the cleared country, so the stored one is dropped too. */
    public static void resetCountry() {
        persist();
    }
}
