package unnamed;

/** A source of camera images. */
public interface Sink {
    /** The newest image, older ones being dropped; null when there is none. */
    ImageFrame acquireLatestImage();
}
