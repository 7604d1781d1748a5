package unnamed;

/** A capture session waiting to be opened. */
public final class PendingSession {
}
