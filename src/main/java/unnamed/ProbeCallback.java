/*
 * Routes one value to the VPN service according to the kind fixed at construction. String kinds
 * become advisories, recovery requests or log lines, and every other kind treats the value as a
 * socket to protect from the tunnel. protect, log and accept are entry points that all go through
 * invoke, so the kind alone decides what happens, whichever of them is called.
 */
package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

import java.net.DatagramSocket;
import java.net.Socket;

/**
 * The service's callbacks by kind: 4 passes a control-channel failure on as an advisory, 7 asks
 * for entry recovery after a data-plane failure, 8 logs a message; every other kind protects the
 * given socket from the VPN.
 */
public final class ProbeCallback implements FailureCallback {
    public final AllaLiaVpnService service;
    public final int kind;

    public ProbeCallback(AllaLiaVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 4:
                this.service.handleEntryControlAdvisory((String) value);
                return Success.INSTANCE;
            case 7:
                this.service.scheduleEntryRecovery((String) value);
                return Success.INSTANCE;
            case 8:
                DiagnosticLog.log("INFO", (String) value);
                return Success.INSTANCE;
            default:
                // A DatagramSocket takes the datagram overload; any other value is cast to Socket,
                // so a value of some third type throws ClassCastException.
                if (value instanceof DatagramSocket) {
                    return this.service.protect((DatagramSocket) value);
                }
                return this.service.protect((Socket) value);
        }
    }

    public Object protect(Object socket) {
        return invoke(socket);
    }

    public Object log(String message) {
        return invoke(message);
    }

    public Object accept(String message) {
        return invoke(message);
    }
}
