/*
 * Holds the static state that DiagnosticLog and the report sender share: the application context
 * and install id set by init, the throttle time for each report key, and a single-thread executor
 * so reports are sent one at a time in the order they were queued.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** State of the diagnostic report sender: set up by DiagnosticLog.init, used by DiagnosticLog.log and DispatchTask kind 22. */
public abstract class DiagnosticsClient {
    public static volatile Context appContext;
    public static volatile String installId;
    /** Last send time in milliseconds per "kind:code" report key. */
    public static final ConcurrentHashMap lastSentTimes = new ConcurrentHashMap();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The app's version name, or "unknown" before init or when the package has none. */
    public static String appVersion() {
        // The volatile field is read once into a local, so the null check and the use below see
        // the same context.
        Context context = appContext;
        if (context == null) {
            return "unknown";
        }
        try {
            // Any failure, including a package that cannot be found, is caught and reported as
            // "unknown".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "unknown" : versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
