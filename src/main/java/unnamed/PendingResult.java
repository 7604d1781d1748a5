package unnamed;

/** The future that an asynchronous step returns. */
public interface PendingResult extends FutureWrapper {
}
