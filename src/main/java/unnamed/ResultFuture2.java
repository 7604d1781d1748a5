package unnamed;

/** The future of a session step. */
public interface ResultFuture2 extends FutureWrapper {
}
