/*
 * Broadcast receiver that restarts the VPN if it was left on, once the user has unlocked the
 * device. It reads the vpn_desired flag from private preferences and logs the action and flag. If
 * the user is still locked it logs and stops. Otherwise, when the flag is set, it starts the VPN
 * and arms a one-shot watchdog alarm 15 minutes later.
 */
package com.allalia.mobile.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.UserManager;

import unnamed.VpnLauncher;
import unnamed.DiagnosticLog;

public final class AllaLiaBootReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        DiagnosticLog.init(context);
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            action = "unknown";
        }
        // vpn_desired defaults to false, so with no stored value nothing is started.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("allalia_vpn_persistence", Context.MODE_PRIVATE);
        boolean desired = sharedPreferences.getBoolean("vpn_desired", false);
        DiagnosticLog.log("INFO", "boot_receiver action=" + action + " desired=" + desired);
        UserManager userManager = context.getSystemService(UserManager.class);
        // With no UserManager the device is treated as unlocked.
        if (userManager != null && !userManager.isUserUnlocked()) {
            DiagnosticLog.log("INFO", "boot_receiver_waiting_for_user_unlock");
        } else if (desired) {
            VpnLauncher.start(context, "app_start");
            Context applicationContext = context.getApplicationContext();
            AlarmManager alarmManager = applicationContext.getSystemService(AlarmManager.class);
            if (alarmManager != null) {
                // 900000 ms is 15 minutes, measured on the elapsed-realtime clock, which keeps
                // counting during deep sleep.
                long triggerAt = SystemClock.elapsedRealtime() + 900000L;
                Intent watchdogIntent = new Intent(applicationContext, AllaLiaVpnWatchdogReceiver.class);
                // The fixed request code and action give the same PendingIntent identity each
                // time, so re-arming replaces the pending alarm instead of adding a second one.
                watchdogIntent.setAction("com.allalia.mobile.action.VPN_WATCHDOG");
                // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
                PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 4102, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // 2 = ELAPSED_REALTIME_WAKEUP
                alarmManager.setAndAllowWhileIdle(2, triggerAt, broadcast);
                DiagnosticLog.log("INFO", "vpn_watchdog_scheduled interval_ms=900000");
            }
        }
    }
}
