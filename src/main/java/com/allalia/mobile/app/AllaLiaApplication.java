/*
 * Initialises DiagnosticLog with the application context as soon as the process's Application is
 * created.
 */
package com.allalia.mobile.app;

import android.app.Application;

import unnamed.DiagnosticLog;

public final class AllaLiaApplication extends Application {
    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        DiagnosticLog.init(this);
    }
}
