/*
 * Hands detection work to an executor. process checks the closed flag under the lock, then queues
 * a ResourceCallable whose result or exception completes the returned task.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A detector that runs its engine on an executor, one input per call, until closed. */
public abstract class VisionTaskBase extends Detector {
    public final Executor executor;
    private boolean closed;

    protected VisionTaskBase(DetectionEngine engine, Executor executor) {
        this.engine = engine;
        this.executor = executor;
    }

    public synchronized void close() {
        // Only later process calls see this flag; work already handed to the executor still runs.
        this.closed = true;
    }

    /** The task of the detection results for input; it fails once the detector is closed. */
    public final OptionalValue process(final DetectionInput input) {
        final OptionalValue task = new OptionalValue();
        synchronized (this) {
            if (this.closed) {
                // The task fails at once and no work is queued.
                task.setException(new DetectionException("This detector is already closed!", null));
                return task;
            }
        }
        final ResourceCallable detection = new ResourceCallable((BarcodeDetectorTask) this, input);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.setResult(detection.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}
