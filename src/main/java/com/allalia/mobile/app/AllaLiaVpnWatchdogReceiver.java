/*
 * Wakes on the watchdog broadcast, reads a stored wish for the tunnel, logs it, and resumes the
 * tunnel only when that wish is true.
 */
package com.allalia.mobile.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DiagnosticLog;
import unnamed.VpnLauncher;

/** On the watchdog alarm, starts the tunnel again if the user still wants it on. */
public final class AllaLiaVpnWatchdogReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The log is set up on every broadcast before anything is logged, because nothing else in
        // this receiver sets it up.
        DiagnosticLog.init(context);
        // Read through the application context; a missing key counts as false, so the tunnel is
        // resumed only after something has stored true.
        boolean desired = context.getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE)
                .getBoolean("vpn_desired", false);
        DiagnosticLog.log("INFO", "vpn_watchdog_fired desired=" + desired);
        if (desired) {
            // The "watchdog" string is handed to the launcher as the reason for this resume.
            VpnLauncher.resume(context, "watchdog");
        }
    }
}
