/*
 * Thin gate in front of android.util.Log: each debug, warn and error call first asks isLoggable,
 * which passes when the static minLevel threshold admits the level or the platform enables the
 * tag. The levels used match Log.DEBUG (3), WARN (5) and ERROR (6).
 */
package unnamed;

import android.util.Log;

public abstract class AppLog {
    /**
     * Shared threshold: with the default 3, debug, warn and error all pass; at 7 only tags enabled
     * through Log.isLoggable get logged.
     */
    public static int minLevel = 3;

    public static void debug(String tag, String msg) {
        if (isLoggable(3, tag)) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(6, tag)) {
            Log.e(tag, msg);
        }
    }

    public static void errorThrowable(String tag, String msg, Throwable th) {
        if (isLoggable(6, tag)) {
            Log.e(tag, msg, th);
        }
    }

    /** Refuses malformed input: fails with IllegalStateException. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static boolean isLoggable(int level, String tag) {
        return minLevel <= level || Log.isLoggable(tag, level);
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(5, tag)) {
            Log.w(tag, msg);
        }
    }

    public static void warnThrowable(String tag, String msg, Throwable th) {
        if (isLoggable(5, tag)) {
            Log.w(tag, msg, th);
        }
    }
}
