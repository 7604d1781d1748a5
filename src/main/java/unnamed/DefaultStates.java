/*
 * Builds the starting tunnel UI state: status ImportRequired, both flags false, everything else
 * null.
 */
package unnamed;

public abstract class DefaultStates {
    /** No key imported yet. */
    public static TunnelUiState initial() {
        return new TunnelUiState(null, null, null, UiStatus.ImportRequired, null, null, null, null, null, null, null, null, false, false, null);
    }
}
