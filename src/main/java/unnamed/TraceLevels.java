/*
 * Holds the process-wide trace level as a plain static int.
 */
package unnamed;

public abstract class TraceLevels {
    /** 1 while the platform tracer is on, else 0; set by {@link TraceSettings#ensureInitialized}. */
    public static int current;
}
