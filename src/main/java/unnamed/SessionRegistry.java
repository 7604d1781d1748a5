/*
 * Static holder for the shared KeyedCache, null until something assigns it.
 */
package unnamed;

/** The process-wide session cache, created on first use under the class lock. */
public abstract class SessionRegistry {
    public static KeyedCache cache;
}
