/*
 * A single callback receives the Sink that produced the new image.
 */
package unnamed;

/** Told when an image source has a new image. */
public interface CallbackSink {
    void forward(Sink source);
}
