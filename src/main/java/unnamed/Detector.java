/*
 * An abstract base whose only state is a settable DetectionEngine reference.
 */
package unnamed;

/** A vision detector: its engine runs detection on one input. */
public abstract class Detector {
    public DetectionEngine engine;
}
