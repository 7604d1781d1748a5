/*
 * Holds the live data that receives values; nothing else.
 */
package unnamed;

/** A value that listeners can follow, kept in a live data. */
public final class ActionSink {
    public final StateLiveData target;

    public ActionSink(StateLiveData target) {
        this.target = target;
    }
}
