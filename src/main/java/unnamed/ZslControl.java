/*
 * Buffers recent camera frames for zero-shutter-lag capture in a three-frame queue.
 */
package unnamed;

import java.util.ArrayDeque;

/** Zero-shutter-lag capture: keeps the latest camera images so a capture can use one at once. */
public final class ZslControl {
    public final ImageQueue imageQueue = new ImageQueue(3);

    /** Holds up to capacity images; adding to a full queue closes and drops the oldest. */
    public static final class ImageQueue {
        private final int capacity;
        private final ArrayDeque<ImageFrame> images = new ArrayDeque<>();

        public ImageQueue(int capacity) {
            this.capacity = capacity;
        }

        public final synchronized void enqueue(ImageFrame image) {
            // With capacity 3, a fourth frame closes and drops the first, so at most three frames
            // are held. The lock keeps the size check and the insert together.
            if (this.images.size() == this.capacity) {
                this.images.removeFirst().close();
            }
            this.images.addLast(image);
        }
    }
}
