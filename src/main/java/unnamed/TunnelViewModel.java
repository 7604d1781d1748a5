/*
 * Turns tunnel status events, profile imports and connect requests into one UI state, held in
 * ProfileStore.state and published through StateLiveData. Each public operation reads store.state,
 * builds the next state with TunnelUiState.copyOf, writes it back and then emits it, so the store
 * and the last emitted value stay in step. The constructor registers a listener in the static
 * TunnelManager.listeners list and onCleared removes it. refreshState pulls TunnelManager's
 * current status through the same onStateChanged path that pushed events use.
 */
package unnamed;

import android.content.SharedPreferences;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.time.Instant;

public final class TunnelViewModel extends ObjectFactoryResult {
    public final TunnelListener listener;
    public final ProfileStore store;
    public final StateLiveData stateFlow;
    /**
     * Same object as stateFlow; no separate read-only wrapper is created.
     */
    public final StateLiveData stateFlowView;

    public TunnelViewModel(SharedPreferences preferences) {
        store = new ProfileStore(new PreferencesWrapper(2, preferences));
        stateFlow = new StateLiveData(DefaultStates.initial());
        stateFlowView = stateFlow;
        listener = new TunnelListener(1, this);

        // The static list keeps this listener, which was created with this view model, until
        // onCleared removes it, so each construction must be matched by an onCleared call.
        TunnelManager.listeners.add(listener);
    }

    @Override
    public final void onCleared() {
        TunnelManager.listeners.remove(listener);
    }

    public final void onStateChanged(StatusEvent event) {
        String message = event.message;
        String profileName = event.profileName;
        String activeProfileId = event.activeProfileId;
        String endpoint = event.endpoint;
        String dnsServer = event.dnsServer;
        TunnelState state = event.state;

        TunnelUiState next;

        // Dispatches on the enum's ordinal; any ordinal other than 0 to 4 throws
        // UnexpectedStateException and leaves the state untouched.
        switch (state.ordinal()) {
            // Tunnel is running
            case 2: {
                TunnelUiState current = store.state;
                UiStatus status = current.status;
                // A revoked or not-imported profile keeps its status and only gets a warning
                // message, so a running service never turns either of those states into Connected.
                if (status == UiStatus.Revoked) {
                    next = TunnelUiState.copyOf(current, null, null, null, "VpnService is running, but this profile is revoked.", null, null,
                            null, false, false, null, 65279);
                } else if (status == UiStatus.ImportRequired) {
                    next = TunnelUiState.copyOf(current, null, null, null, "VpnService is active, but no profile is imported.", null, null,
                            null, false, false, null, 65279);
                } else {
                    // Keep the previous values when the event carries none
                    String shownEndpoint = endpoint == null ? current.endpoint : endpoint;
                    String shownDnsServer = dnsServer == null ? current.dnsServer : dnsServer;
                    // For example, an event with a null endpoint, while the current state shows
                    // one, keeps that endpoint on screen; the DNS server falls back the same way.
                    next = TunnelUiState.copyOf(current, UiStatus.Connected, shownEndpoint, shownDnsServer, message, profileName,
                            activeProfileId, null, false, false, null, 63543);
                }
                store.state = next;
                stateFlow.emit(next);
                break;
            }

            // Tunnel is stopped or idle
            case 0:
            case 3: {
                TunnelUiState current = store.state;
                int statusOrdinal = current.status.ordinal();
                // Status ordinal 0 keeps its status and only takes the event's message; every
                // status other than ordinals 0 and 6 becomes Disconnected.
                if (statusOrdinal == 0) {
                    next = TunnelUiState.copyOf(current, null, null, null, message, null, null, null, false, false, null, 65279);
                } else if (statusOrdinal == 6) {
                    // A revoked profile stays revoked
                    next = TunnelUiState.copyOf(current, null, null, null, "Profile remains revoked. ".concat(message), null, null,
                            null, false, false, null, 65279);
                } else {
                    next = TunnelUiState.copyOf(current, UiStatus.Disconnected, null, null, message, null, null, null, false, false,
                            null, 65271);
                }
                store.state = next;
                stateFlow.emit(next);
                break;
            }

            // Tunnel is starting
            case 1: {
                // refresh reports whether a key is present; when it returns false, whatever
                // refresh left in store.state is emitted and not written back again.
                boolean hasKey = store.refresh();
                next = store.state;
                if (hasKey) {
                    UiStatus currentStatus = next.status;
                    if (currentStatus == UiStatus.Revoked) {
                        next = TunnelUiState.copyOf(next, null, null, null, "Tunnel start blocked. The current profile is revoked.", null, null,
                                null, false, false, null, 65279);
                    } else if (currentStatus == UiStatus.ImportRequired) {
                        next = TunnelUiState.copyOf(next, null, null, null, "Import a profile before starting the Android VPN service.", null,
                                null, null, false, false, null, 65279);
                    } else {
                        next = TunnelUiState.copyOf(next, UiStatus.ConnectingEntry, null, null, "VPN подключается.", null, null,
                                null, false, false, null, 65271);
                    }
                    store.state = next;
                }
                stateFlow.emit(next);
                break;
            }

            // Tunnel reported an error
            case 4:
                // Any current status, including Revoked or ImportRequired, is replaced by Error
                // here.
                next = TunnelUiState.copyOf(store.state, UiStatus.Error, null, null, message, null, null, null, false, false, null, 65271);
                store.state = next;
                stateFlow.emit(next);
                break;

            default:
                throw new UnexpectedStateException();
        }
    }

    public final void importProfile(String connectionCode) {
        // The stored preferences object is unwrapped by a cast; both the profile fields and the
        // trial flags are written to it.
        SharedPreferences sp = (SharedPreferences) store.preferences.value;
        TunnelUiState errorState;

        try {
            // A null parse result throws NullPointerException here, which the catch below turns
            // into an error state; that exception carries no message, so the fallback text is
            // shown.
            ProxyConfig parsed = java.util.Objects.requireNonNull(ConnectionCodeParser.parse(connectionCode));
            boolean trialUsed = parsed.trial;
            String timestamp = Instant.now().toString();

            String codeId = parsed.codeId;
            String expiresAt = parsed.expiresAt;

            // Expiry and trial reuse are checked before anything is written, so a rejected code
            // leaves the stored profile and trial flags as they were.
            if (expiresAt != null && ProfileStore.isExpired(expiresAt)) {
                throw new IllegalStateException("Срок действия ключа закончился. Получите и добавьте новый ключ.");
            }

            // The flag read here is the one written further down, so a device accepts a trial code
            // only once; a second trial import fails even when it uses the same code.
            if (trialUsed && sp.getBoolean("allalia.trial_used", false)) {
                throw new IllegalStateException("Тестовый ключ уже использовался на этом устройстве.");
            }

            store.profile = parsed;
            String trimmedCode = StringUtils.trim(connectionCode).toString();
            String profileId = parsed.profileId;
            String profileName = parsed.profileName;

            // commit runs synchronously and returns false on failure, and that result is turned
            // into an exception so the catch path reports it.
            boolean saved = sp.edit()
                    .putString("allalia.connection_code", trimmedCode)
                    .putString("allalia.profile_id", profileId)
                    .putString("allalia.profile_name", profileName)
                    .putString("allalia.imported_at", timestamp).commit();
            if (!saved) throw new IllegalStateException("Failed to save Android profile.");

            // Trial usage is written in a second commit, after the profile save has already
            // succeeded.
            if (trialUsed) {
                SharedPreferences.Editor editor = sp.edit().putBoolean("allalia.trial_used", true)
                        .putString("allalia.trial_used_at", timestamp);
                // The code id is stored only when it is present and not blank.
                if (codeId != null && !StringUtils.isBlank(codeId)) {
                    editor.putString("allalia.trial_code_id", codeId);
                }
                boolean trialSaved = editor.commit();
                if (!trialSaved) throw new IllegalStateException("Failed to save trial usage flag.");
            }

            String codeText = StringUtils.trim(connectionCode).toString();
            errorState = store.buildState(parsed, codeText, UiStatus.Disconnected, "Imported profile is saved locally. Awaiting manager policy state.", "Ключ сохранён. Можно подключаться.");
        } catch (Exception e) {
            TunnelUiState old = store.state;
            // With no profile in the store the status becomes ImportRequired; otherwise the
            // previous status is kept and only the message reports the failure.
            UiStatus status = store.profile == null ? UiStatus.ImportRequired : old.status;
            String errorMessage = e.getMessage();
            String message = (errorMessage != null) ? errorMessage : "неверный ключ Android.";

            errorState = TunnelUiState.copyOf(old, status, null, null, "Не удалось добавить ключ: ".concat(message), null, null,
                    null, false, false, null, 65271);
        }

        // Success and failure both end here, so each call emits exactly one state.
        store.state = errorState;
        stateFlow.emit(errorState);
    }

    public final void connect() {
        boolean hasKey = store.refresh();
        TunnelUiState current = store.state;
        TunnelUiState next = current;
        if (hasKey) {
            UiStatus status = next.status;
            UiStatus importRequired = UiStatus.ImportRequired;
            // The checks run in this order: missing profile first, then revocation, and only when
            // both pass is the VPN permission message set. None of the branches starts the
            // service; each one only updates the state.
            if (status == importRequired || store.profile == null) {
                next = TunnelUiState.copyOf(next, importRequired, null, null, "Сначала добавьте ключ Android.", null,
                        null, null, false, false, null, 65271);
                store.state = next;
            } else if (status == UiStatus.Revoked) {
                next = TunnelUiState.copyOf(next, null, null, null, "Connect blocked. This profile was revoked in manager.", null,
                        null, null, false, false, null, 65279);
                store.state = next;
            } else {
                next = TunnelUiState.copyOf(next, null, null, null, "Android requires VPN permission before the tunnel service can start.", null,
                        null, null, false, false, null, 65279);
                store.state = next;
            }
        }
        // Emitted even when refresh returned false, in which case the state is whatever refresh
        // left in the store.
        stateFlow.emit(next);
    }

    public final void refreshState() {
        TunnelManager manager = TunnelManager.INSTANCE;
        StatusEvent status = TunnelManager.currentStatus;
        // A running state without an active service is shown as disconnected
        if (status.state == TunnelState.Running && !AllaLiaVpnService.tunnelActive.get()) {
            // The built event carries only the state and a message, with every other field null,
            // and onStateChanged handles it as an idle event.
            onStateChanged(new StatusEvent(TunnelState.Idle, "VPN отключён.", null, null, null, null));
        } else {
            // Otherwise the current status is replayed as if it had just arrived.
            onStateChanged(status);
        }
    }
}
