/*
 * invoke reads profileRef.value when it runs, not when the check is built, so the profile probed
 * is whichever one the holder contains at that moment. The result is whatever probeUdpForProfile
 * returns.
 */
package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

/**
 * The data plane's UDP path recheck (kind 1, the only kind used): probes native UDP through the
 * relay for the profile currently held in the shared reference.
 */
public final class EntryHealthCheck implements Producer {
    public final AllaLiaVpnService service;
    public final ValueHolder profileRef;
    public final String sessionId;
    public final ConnectionSpec network;
    public final int kind;

    public EntryHealthCheck(AllaLiaVpnService service, ValueHolder profileRef, String sessionId, ConnectionSpec network, int kind) {
        this.service = service;
        this.profileRef = profileRef;
        this.sessionId = sessionId;
        this.network = network;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // A holder containing something other than a ProxyConfig makes the cast throw
        // ClassCastException; a null value passes through to the probe.
        return AllaLiaVpnService.probeUdpForProfile(service, (ProxyConfig) profileRef.value, sessionId, network);
    }
}
