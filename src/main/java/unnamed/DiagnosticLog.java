/*
 * Every log call formats a timestamped line, sends the message to logcat under the tag
 * "AllaLiaMobile", and queues a kind 21 DispatchTask on a single-thread executor that writes the
 * line to the log files. ERROR and WARN lines can also become a kind 22 DispatchTask on
 * DiagnosticsClient's executor. That needs init to have stored the context and the disclosure flag
 * to be set. Such a report is keyed by level and the message's first word, and
 * DiagnosticsClient.lastSentTimes throttles it. init sets the files, the context and a persistent
 * install id, so it must run before reports or file writes can happen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes each line to logcat and to up to two log files. ERROR and WARN lines also queue a
 * throttled diagnostic report once the disclosure has been accepted.
 */
public abstract class DiagnosticLog {
    /**
     * These are volatile because init writes them while log reads them on any thread. Both are
     * null until init runs, and externalLogFile stays null when shared storage is unavailable.
     */
    public static volatile File externalLogFile;
    public static volatile File internalLogFile;
    /**
     * A single thread runs the file writes in the order log() queued them, so lines in the files
     * never interleave.
     */
    public static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    /**
     * SimpleDateFormat is not thread-safe, so every log() call formats with this one instance
     * under its lock.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Logs at ERROR with text such as "connect: timed out". The first word, here "connect:",
     * becomes the report code only if it passes the token pattern; otherwise the code is
     * "mobile_diagnostic".
     */
    public static void logError(String event, Exception error) {
        String message = error.getMessage();
        // A null message falls back to the simple class name, such as "NullPointerException".
        if (message == null) {
            message = error.getClass().getSimpleName();
        }
        log("ERROR", event + ": " + message);
    }

    public static void logInfo(String message) {
        log("INFO", message);
    }

    /** The four parts are joined into one message; the level comes last. */
    public static void log(String part1, String part2, String part3, String part4, String level) {
        // For example, log("a=", "1", " b=", "2", "INFO") logs "a=1 b=2" at INFO.
        log(level, part1 + part2 + part3 + part4);
    }

    /**
     * Must run before log() can send reports, because appContext stays null until then. The
     * install id is created once and reused on later runs.
     */
    public static void init(Context context) {
        DiagnosticsClient.appContext = context.getApplicationContext();
        // The install id lives in its own private preferences file, so it survives restarts but
        // not clearing the app's data.
        SharedPreferences prefs = context.getSharedPreferences("allalia_mobile_diagnostics", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
        DiagnosticsClient.installId = installId;
        // internalLogFile is always set by init, under the app's private files directory.
        File file = new File(context.getFilesDir(), "allalia-mobile-diagnostic.log");
        internalLogFile = file;
        File externalFilesDir = context.getExternalFilesDir("diagnostics");
        // getExternalFilesDir returns null when shared storage is unavailable; log lines then go
        // only to the internal file.
        if (externalFilesDir != null) {
            // mkdirs creates the diagnostics directory so that the file inside it can be written
            // later.
            externalFilesDir.mkdirs();
            file = new File(externalFilesDir, "allalia-mobile-diagnostic.log");
        } else {
            file = null;
        }
        externalLogFile = file;
        File internal = internalLogFile;
        String internalPath;
        if (internal == null || (internalPath = internal.getAbsolutePath()) == null) {
            internalPath = "none";
        }
        String externalPath = "none";
        File external = externalLogFile;
        if (external != null) {
            String path = external.getAbsolutePath();
            if (path != null) {
                externalPath = path;
            }
        }
        // Records which files this run writes to, with "none" for a missing one.
        DiagnosticLog.log("diagnostic_log_ready internal=", internalPath, " usb=", externalPath, "INFO");
    }

    public static void log(String level, String message) {
        String stamp;
        synchronized (timestampFormat) {
            stamp = timestampFormat.format(new Date());
        }
        // Each file line is the timestamp, level and message joined by single spaces and ended by
        // a newline; logcat gets the bare message.
        String line = stamp + " " + level + " " + message + "\n";
        // Level matching here is case-sensitive, so "error" goes to Log.i. The report check below
        // upper-cases the level, so "error" still counts as an error report.
        if (level.equals("ERROR")) {
            Log.e("AllaLiaMobile", message);
        } else if (level.equals("WARN")) {
            Log.w("AllaLiaMobile", message);
        } else {
            Log.i("AllaLiaMobile", message);
        }
        Context context = DiagnosticsClient.appContext;
        // No report is sent before init() or before the "accepted_v4" flag is true.
        if (context != null && context.getSharedPreferences("allalia_vpn_disclosure", Context.MODE_PRIVATE).getBoolean("accepted_v4", false)) {
            String upperLevel = level.toUpperCase(Locale.ROOT);
            // Only ERROR and WARN, in any letter case, map to a report kind; every other level
            // sends no report.
            String kind = null;
            if (upperLevel.equals("ERROR")) {
                kind = "error";
            } else if (upperLevel.equals("WARN")) {
                kind = "warning";
            }
            if (kind != null) {
                // The report code is the first whitespace-delimited word of the message
                int messageLength = message.length();
                // Skips leading whitespace, so "  net_fail timeout x" gives the code "net_fail".
                int start = 0;
                while (start < messageLength && CharClass.isWhitespace(message.charAt(start))) {
                    start++;
                }
                String code = message.substring(start);
                int codeLength = code.length();
                // A message with no inner whitespace, such as "net_fail", is kept whole as the
                // code.
                for (int j = 0; j < codeLength; j++) {
                    if (CharClass.isWhitespace(code.charAt(j))) {
                        code = code.substring(0, j);
                        break;
                    }
                }
                // An empty first word or one that fails the token pattern is reported as
                // "mobile_diagnostic".
                if (!Validators.tokenPattern.matches(code)) {
                    code = "mobile_diagnostic";
                }
                // The key joins kind and code, so "error:net_fail" and "warning:net_fail" are
                // throttled separately.
                String reportKey = kind + ":" + code;
                long now = System.currentTimeMillis();
                ConcurrentHashMap lastSentTimes = DiagnosticsClient.lastSentTimes;
                Long lastSent = (Long) lastSentTimes.get(reportKey);
                // At most one report per kind and code every five minutes
                if (now - (lastSent != null ? lastSent.longValue() : 0L) >= 300000L) {
                    // The time is recorded before the task is queued, so the five-minute window
                    // starts at queueing, whatever the send later does.
                    lastSentTimes.put(reportKey, Long.valueOf(now));
                    // Only the kind and the code go into the report task; the rest of the message
                    // is not passed.
                    DiagnosticsClient.executor.execute(new DispatchTask(kind, 22, code));
                }
            }
        }
        ArrayList files = ByteArrays.nonNullList(new File[]{internalLogFile, externalLogFile});
        // Both fields can point at the same path; without this de-duplication the line would be
        // written twice.
        HashSet seenPaths = new HashSet();
        ArrayList distinctFiles = new ArrayList();
        for (Object obj : files) {
            if (seenPaths.add(((File) obj).getAbsolutePath())) {
                distinctFiles.add(obj);
            }
        }
        if (!distinctFiles.isEmpty()) {
            // The file write is queued rather than done here, so log does not wait for it.
            logExecutor.execute(new DispatchTask(distinctFiles, 21, line));
        }
    }
}
