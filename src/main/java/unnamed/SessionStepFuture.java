package unnamed;

/** The future of a session step. */
public interface SessionStepFuture extends FutureWrapper {
}
