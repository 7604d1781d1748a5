package unnamed;

/** A value that listeners can follow, kept in a live data. */
public final class ActionSink {
    public final ActionTarget target;

    public ActionSink(ActionTarget target) {
        this.target = target;
    }
}
