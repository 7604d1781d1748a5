package unnamed;

/** The future that a transform returns. */
public interface FutureHandler extends FutureWrapper {
}
