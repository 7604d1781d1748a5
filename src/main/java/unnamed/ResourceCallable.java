/*
 * Runs a detector's engine on one input as a Callable and returns its list of results. The run is
 * wrapped in a trace section that is closed whether detection succeeds or throws.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class ResourceCallable implements Callable {
    public final Detector delegate;
    public final DetectionInput input;

    public ResourceCallable(BarcodeDetectorTask detectorTask, DetectionInput detectionInput) {
        this.delegate = detectorTask;
        this.input = detectionInput;
    }

    @Override
    public final Object call() throws DetectionException {
        DetectionInput detectionInput = this.input;
        Detector detector = this.delegate;
        // getClass here only forces a NullPointerException for a null delegate before any tracing
        // starts.
        detector.getClass();
        HashMap sections = TraceSection.sections;
        TraceSettings.ensureInitialized();
        int traceLevel = TraceLevels.current;
        TraceSettings.ensureInitialized();
        TraceSection traceSection;
        if (!Boolean.parseBoolean("")) {
            traceSection = DisabledTraceSection.INSTANCE;
        } else {
            HashMap namedSections = TraceSection.sections;
            // The named section is created once and then reused from the shared map on later
            // calls.
            if (namedSections.get("detectorTaskWithResource#run") == null) {
                namedSections.put("detectorTaskWithResource#run", new TraceSection("detectorTaskWithResource#run"));
            }
            traceSection = (TraceSection) namedSections.get("detectorTaskWithResource#run");
        }
        traceSection.start();
        List results;
        try {
            results = detector.engine.detect(detectionInput);
        } catch (Throwable th) {
            // If closing fails after detection has thrown, the close failure is attached to the
            // detection error as suppressed through reflection. Any failure of that reflection is
            // dropped, and the detection error is rethrown.
            try {
                traceSection.close();
            } catch (Throwable th2) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, th2);
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
        traceSection.close();
        return results;
    }
}
