/*
 * Caches whether platform tracing is on into TraceLevels.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceSettings {
    private static boolean initialized;

    /** Reads the trace level once. */
    public static synchronized void ensureInitialized() {
        // The flag is set under the class lock, so the tracer is queried once and later changes to
        // tracing are not seen.
        if (!initialized) {
            initialized = true;
            TraceLevels.current = Trace.isEnabled() ? 1 : 0;
        }
    }
}
