package unnamed;

/** A waiting thread in a future's wait list. */
public final class ThreadNode {
}
