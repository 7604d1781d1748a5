/*
 * Wraps platform trace sections under a fixed name.
 */
package unnamed;

import android.os.Trace;

import java.util.HashMap;

/** A named section of the platform trace; sections are kept by name. */
public class TraceSection {
    public static final HashMap sections = new HashMap();
    public final String name;

    public TraceSection(String name) {
        this.name = name;
    }

    public void start() {
        Trace.beginSection(this.name);
    }

    /**
     * Trace.endSection closes the newest open section of the calling thread, so call it on the
     * thread that called start.
     */
    public void close() {
        Trace.endSection();
    }
}
