/*
 * Only in debuggable builds, stores the broadcast's "mode" extra in private shared preferences, or
 * removes the stored value when the extra is blank or "normal", and logs each change.
 */
package com.allalia.mobile.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.Locale;

import unnamed.DiagnosticLog;
import unnamed.StringUtils;

public final class DebugEntryCandidateModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only honoured in debuggable builds (ApplicationInfo.FLAG_DEBUGGABLE).
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        String raw = intent.getStringExtra("mode");
        // A missing extra becomes an empty string; trimming and lowercasing with Locale.ROOT make
        // " Normal " equal to "normal" whatever the device locale.
        String mode = StringUtils.trim(raw != null ? raw : "").toString().toLowerCase(Locale.ROOT);
        SharedPreferences prefs = context.getSharedPreferences("allalia_debug_entry_candidate", Context.MODE_PRIVATE);
        // A blank or "normal" mode removes the key instead of storing it.
        if (StringUtils.isBlank(mode) || mode.equals("normal")) {
            prefs.edit().remove("entry_candidate_mode").apply();
            DiagnosticLog.log("INFO", "debug_entry_candidate_mode_cleared");
            return;
        }
        prefs.edit().putString("entry_candidate_mode", mode).apply();
        DiagnosticLog.log("INFO", "debug_entry_candidate_mode_set mode=" + mode);
    }
}
