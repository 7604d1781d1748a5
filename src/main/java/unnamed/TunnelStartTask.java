/*
 * Lets the service's tunnel lifecycle run on whatever thread or executor takes this Runnable; the
 * service is passed to a static method.
 */
package unnamed;

import com.allalia.mobile.app.AllaLiaVpnService;

/** Runs the service's tunnel lifecycle (kind 7, the only kind used). */
public final class TunnelStartTask implements Runnable {
    public final int kind;
    public final AllaLiaVpnService service;

    public TunnelStartTask(int kind, AllaLiaVpnService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        AllaLiaVpnService.runTunnelLifecycle(service);
    }
}
