/*
 * Exercises the diagnostic log and the report client against a local HTTP server.
 * TestCodes.redirectExampleHosts points the report host at the server's port, and each received
 * JSON report is flattened into severity:event:installId:appVersion in a shared list. Logging and
 * sending run on two executors, so each test calls drain before asserting. The cases cover log
 * file creation at app start, emptying of an oversized file, the disclosure-consent gate and
 * per-event throttling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.allalia.mobile.app.AllaLiaApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobTest {
    /**
     * Thread-safe because the server's handler thread adds entries while the test thread reads
     * them. It is static, so setUp clears it.
     */
    private static final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back through getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/diagnostics", ex -> {
            try {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reports.add(body.getString("severity") + ":" + body.getString("event") + ":" + body.getString("installId") + ":" + body.getString("appVersion"));
            } catch (JSONException e) {
                reports.add(e.toString());
            }
            // Status 204 with length -1 sends no response body.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        TestCodes.redirectExampleHosts(server.getAddress().getPort());
        reports.clear();
        // The throttle map is static, so it is cleared; otherwise one test's reports could
        // suppress the next test's.
        DiagnosticsClient.lastSentTimes.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waiting on an empty task returns once the tasks queued before it have run. The log executor
     * is drained first, because its tasks can queue reports on the client executor.
     */
    private static void drain() throws Exception {
        DiagnosticLog.logExecutor.submit(() -> { }).get();
        DiagnosticsClient.executor.submit(() -> { }).get();
    }

    private void accept() {
        // Writes the same accepted_v4 flag the disclosure dialog stores; reports are sent only
        // once it is true.
        app.getSharedPreferences("allalia_vpn_disclosure", 0).edit().putBoolean("accepted_v4", true).commit();
    }

    @Test
    public void appStartOpensLogFiles() throws Exception {
        // Creating the application already set the install id and wrote the ready line to both log
        // files.
        assertTrue(app instanceof AllaLiaApplication);
        String id = app.getSharedPreferences("allalia_mobile_diagnostics", 0).getString("install_id", null);
        assertEquals(id, DiagnosticsClient.installId);
        drain();
        for (File file : Arrays.asList(DiagnosticLog.internalLogFile, DiagnosticLog.externalLogFile)) {
            assertTrue(Files.readString(file.toPath()).contains(" INFO diagnostic_log_ready internal="));
        }
        // Calling init again must keep the existing install id.
        DiagnosticLog.init(app);
        assertEquals(id, DiagnosticsClient.installId);
    }

    @Test
    public void oversizedLogFileIsEmptiedBeforeWriting() throws Exception {
        drain();
        File file = DiagnosticLog.internalLogFile;
        // 600 000 zero bytes push the file over its size limit, so the next write empties it first
        // and the file ends up holding exactly one line.
        Files.write(file.toPath(), new byte[600_000]);
        DiagnosticLog.log("INFO", "after_limit");
        drain();
        String text = Files.readString(file.toPath());
        assertTrue(text.endsWith(" INFO after_limit\n"));
        assertEquals(1, text.split("\n").length);
    }

    @Test
    public void reportsWaitForDisclosureConsent() throws Exception {
        // Before consent, a WARN is written to the log but not sent.
        DiagnosticLog.log("WARN", "gate_check before");
        drain();
        assertEquals(0, reports.size());
        accept();
        // After consent, INFO lines are still not sent. Only the WARN arrives, with severity
        // warning, the message's first word as its event, and app version 0.1.
        DiagnosticLog.log("INFO", "gate_info x");
        DiagnosticLog.log("WARN", "gate_check after");
        drain();
        assertEquals(Arrays.asList("warning:gate_check:" + DiagnosticsClient.installId + ":0.1"), reports);
    }

    @Test
    public void oneReportPerKindAndCodeInTheWindow() throws Exception {
        accept();
        // Leading spaces are trimmed before the first word becomes the event. The second net_fail
        // WARN is throttled, but the ERROR differs in severity and goes through.
        DiagnosticLog.log("WARN", "  net_fail timeout");
        DiagnosticLog.log("WARN", "net_fail again");
        DiagnosticLog.log("ERROR", "net_fail boom");
        // An empty or blank message falls back to the event mobile_diagnostic.
        DiagnosticLog.log("WARN", "");
        // The throttle key is severity:event. Backdating its stamp by 300 000 ms (five minutes)
        // lets the blank WARN through again, so mobile_diagnostic is reported twice.
        DiagnosticsClient.lastSentTimes.put("warning:mobile_diagnostic", System.currentTimeMillis() - 300_000L);
        DiagnosticLog.log("WARN", " ");
        drain();
        String id = DiagnosticsClient.installId + ":0.1";
        assertEquals(Arrays.asList("warning:net_fail:" + id, "error:net_fail:" + id,
                "warning:mobile_diagnostic:" + id, "warning:mobile_diagnostic:" + id), reports);
    }
}
