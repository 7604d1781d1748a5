/*
 * Abstract base pairing a public lock object and a pendingCount with one dispatch method over a
 * Sink.
 */
package unnamed;

/** Handles the images of a source as they come; pendingCount counts those not yet handled. */
public abstract class ResultEventBase {
    public final Object lock = new Object();
    public int pendingCount;

    public abstract void dispatch(Sink source);
}
