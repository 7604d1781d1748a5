/*
 * Single-slot image buffer: put replaces the held frame and closes the older one, and
 * acquireLatestImage takes the frame out, leaving the slot empty.
 */
package unnamed;

/** An image source that keeps only the newest image put into it. */
public final class LatestImageSource implements Sink {
    private ImageFrame latest;

    public final synchronized void put(ImageFrame image) {
        // The replaced frame is closed here because no one else holds it once it is overwritten.
        if (this.latest != null) {
            this.latest.close();
        }
        this.latest = image;
    }

    @Override
    public final synchronized ImageFrame acquireLatestImage() {
        ImageFrame image = this.latest;
        // The caller now owns the frame and must close it. A second call returns null until the
        // next put.
        this.latest = null;
        return image;
    }
}
