/*
 * Mutable holder of an event count plus untyped key and duration fields.
 */
package unnamed;

public final class InferenceStats {
    public Object logEventKey;
    public long eventCount;
    public Object inferenceDurationStats;
}
