/*
 * Immutable record of an imported connection code and the profile it produced. getCode returns the
 * same value as the connectionCode field.
 */
package unnamed;

/** The saved key with the profile it was imported as. */
public final class StoredConnection {
    public final String connectionCode;
    public final String profileId;
    public final String profileName;
    public final String importedAt;

    public StoredConnection(String connectionCode, String profileId, String profileName, String importedAt) {
        this.connectionCode = connectionCode;
        this.profileId = profileId;
        this.profileName = profileName;
        this.importedAt = importedAt;
    }

    public final String getCode() {
        return connectionCode;
    }
}
