/*
 * Immutable pair of the key text and the label of where it came from, both set once at
 * construction.
 */
package unnamed;

/** A key to import and where it came from ("deep-link", "shared-text"). */
public final class ImportRequest {
    public final String payload;
    public final String source;

    public ImportRequest(String payload, String source) {
        this.payload = payload;
        this.source = source;
    }
}
