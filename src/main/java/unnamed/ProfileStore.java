/*
 * Keeps the imported profile and the last UI state, and drops the profile once its expiry passes.
 * refresh must run before the profile is used, since it is the only step that clears an expired
 * key. buildState makes a new state from a profile and carries over the notice, endpoint, server
 * and IP fields of the stored state.
 */
package unnamed;

import java.time.Instant;

/** The imported profile, the preferences it is saved in and the last UI state. */
public final class ProfileStore {
    public final PreferencesWrapper preferences;
    public ProxyConfig profile;
    public TunnelUiState state = DefaultStates.initial();

    public ProfileStore(PreferencesWrapper preferences) {
        this.preferences = preferences;
    }

    /** An unparseable date counts as not expired. */
    public static boolean isExpired(String expiresAt) {
        try {
            // Expired means the instant is now or earlier; an expiry exactly equal to the current
            // instant counts as expired.
            return !Instant.parse(expiresAt).isAfter(Instant.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Checks the current profile again. An expired key is dropped and an error state is left in
     * state; then false is returned.
     */
    public boolean refresh() {
        ProxyConfig current = profile;
        // A missing profile or one with no expiry passes the check and returns true.
        if (current == null || current.expiresAt == null || !isExpired(current.expiresAt)) {
            return true;
        }
        profile = null;
        state = TunnelUiState.copyOf(DefaultStates.initial(), UiStatus.Error, null, null, "Срок действия ключа закончился. Получите и добавьте новый ключ.", null, null, null, false, false, null, 65271);
        return false;
    }

    public TunnelUiState buildState(ProxyConfig profile, String code, UiStatus status, String policy, String message) {
        TunnelUiState s = state;
        return new TunnelUiState(code, profile.transport.settings.mode, profile.profileName, status, policy, s.notice, s.endpoint, s.dnsServer, message, s.serverName, s.location, s.externalIp, s.alert, s.warning, s.exitIp);
    }
}
