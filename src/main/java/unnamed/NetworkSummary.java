/*
 * Holds two display strings for the settings screen: a label and a detail line.
 */
package unnamed;

/** The user's country and the network it was found on, for the settings screen. */
public final class NetworkSummary {
    public final String label;
    public final String detail;

    public NetworkSummary(String label, String detail) {
        this.label = label;
        this.detail = detail;
    }
}
