/*
 * offer claims the busy flag under configLock, wraps the bytes in a CameraResource whose close
 * clears the flag, and posts the analyzer call. The flag stays set until that frame is closed.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Hands camera frames to the analyzer on its executor, one at a time: while a frame is not yet
 * closed, newer frames are dropped, so the analyzer always gets the latest one.
 */
public final class CameraCore {
    public final Object configLock = new Object();
    public SettingsListener listener;
    public Executor callbackExecutor;
    private boolean busy;

    public final void offer(int width, int height, byte[] luminance) {
        final SettingsListener target;
        Executor executor;
        synchronized (this.configLock) {
            // Frames are dropped, not queued, while a frame is busy or until both a listener and
            // an executor are set.
            if (this.busy || this.listener == null || this.callbackExecutor == null) {
                return;
            }
            this.busy = true;
            // Listener and executor are copied inside the lock, so a concurrent change cannot pair
            // a new listener with an old executor.
            target = this.listener;
            executor = this.callbackExecutor;
        }
        final CameraResource frame = new CameraResource(width, height, luminance, new Runnable() {
            @Override
            public void run() {
                synchronized (configLock) {
                    busy = false;
                }
            }
        });
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    target.onSettings(frame);
                }
            });
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, closing the frame clears busy; without this, no
            // later frame would ever be accepted.
            frame.close();
        }
    }
}
