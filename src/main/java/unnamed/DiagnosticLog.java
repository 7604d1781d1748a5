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

    public static void logError(String str, Exception exc) {
        String message = exc.getMessage();
        // A null message falls back to the simple class name, such as "NullPointerException".
        if (message == null) {
            message = exc.getClass().getSimpleName();
        }
        log("ERROR", str + ": " + message);
    }

    public static void logInfo(String str) {
        log("INFO", str);
    }

    /** The four parts are joined into one message; the level comes last. */
    public static void log(String part1, String part2, String part3, String part4, String level) {
        log(level, part1 + part2 + part3 + part4);
    }

    /**
     * Must run before log() can send reports, because appContext stays null until then. The
     * install id is created once and reused on later runs.
     */
    public static void init(Context context) {
        DiagnosticsClient.appContext = context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("allalia_mobile_diagnostics", 0);
        String string = prefs.getString("install_id", null);
        if (string == null) {
            string = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", string).apply();
        }
        DiagnosticsClient.installId = string;
        File file = new File(context.getFilesDir(), "allalia-mobile-diagnostic.log");
        internalLogFile = file;
        File externalFilesDir = context.getExternalFilesDir("diagnostics");
        // getExternalFilesDir returns null when shared storage is unavailable; log lines then go
        // only to the internal file.
        if (externalFilesDir != null) {
            externalFilesDir.mkdirs();
            file = new File(externalFilesDir, "allalia-mobile-diagnostic.log");
        } else {
            file = null;
        }
        externalLogFile = file;
        File internal = internalLogFile;
        String absolutePath;
        if (internal == null || (absolutePath = internal.getAbsolutePath()) == null) {
            absolutePath = "none";
        }
        String absolutePath2 = "none";
        File external = externalLogFile;
        if (external != null) {
            String externalPath = external.getAbsolutePath();
            if (externalPath != null) {
                absolutePath2 = externalPath;
            }
        }
        DiagnosticLog.log("diagnostic_log_ready internal=", absolutePath, " usb=", absolutePath2, "INFO");
    }

    public static void log(String str, String str2) {
        String stamp;
        synchronized (timestampFormat) {
            stamp = timestampFormat.format(new Date());
        }
        String str3 = stamp + " " + str + " " + str2 + "\n";
        // Level matching here is case-sensitive, so "error" goes to Log.i. The report check below
        // upper-cases the level, so "error" still counts as an error report.
        if (str.equals("ERROR")) {
            Log.e("AllaLiaMobile", str2);
        } else if (str.equals("WARN")) {
            Log.w("AllaLiaMobile", str2);
        } else {
            Log.i("AllaLiaMobile", str2);
        }
        Context context = DiagnosticsClient.appContext;
        // No report is sent before init() or before the "accepted_v4" flag is true.
        if (context != null && context.getSharedPreferences("allalia_vpn_disclosure", 0).getBoolean("accepted_v4", false)) {
            String upperCase = str.toUpperCase(Locale.ROOT);
            String kind = null;
            if (upperCase.equals("ERROR")) {
                kind = "error";
            } else if (upperCase.equals("WARN")) {
                kind = "warning";
            }
            if (kind != null) {
                // The report code is the first whitespace-delimited word of the message
                int length = str2.length();
                // Skips leading whitespace, so "  net_fail timeout x" gives the code "net_fail".
                int start = 0;
                while (start < length && CharClass.isWhitespace(str2.charAt(start))) {
                    start++;
                }
                String e2 = str2.substring(start);
                int length2 = e2.length();
                for (int j = 0; j < length2; j++) {
                    if (CharClass.isWhitespace(e2.charAt(j))) {
                        e2 = e2.substring(0, j);
                        break;
                    }
                }
                // An empty first word or one that fails the token pattern is reported as
                // "mobile_diagnostic".
                if (!Validators.tokenPattern.matches(e2)) {
                    e2 = "mobile_diagnostic";
                }
                String str4 = kind + ":" + e2;
                long currentTimeMillis = System.currentTimeMillis();
                ConcurrentHashMap concurrentHashMap = DiagnosticsClient.lastSentTimes;
                Long l = (Long) concurrentHashMap.get(str4);
                // At most one report per kind and code every five minutes
                if (currentTimeMillis - (l != null ? l.longValue() : 0L) >= 300000L) {
                    concurrentHashMap.put(str4, Long.valueOf(currentTimeMillis));
                    ExecutorService executorService = DiagnosticsClient.executor;
                    executorService.execute(new DispatchTask(kind, 22, e2));
                }
            }
        }
        ArrayList files = ByteArrays.nonNullList(new File[]{internalLogFile, externalLogFile});
        // Both fields can point at the same path; without this de-duplication the line would be
        // written twice.
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        for (Object obj : files) {
            if (hashSet.add(((File) obj).getAbsolutePath())) {
                arrayList.add(obj);
            }
        }
        if (!arrayList.isEmpty()) {
            logExecutor.execute(new DispatchTask(arrayList, 21, str3));
        }
    }
}
