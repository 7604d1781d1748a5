/*
 * Keeps the application context and a future that is already complete when the constructor
 * returns, so waiting on initFuture returns at once.
 */
package unnamed;

import android.content.Context;

/** The camera system of an app context. The stand-in has no hardware to set up, so it is ready at once. */
public final class ContextHolder {
    public final Context context;
    /** The camera factory; null until the camera system is initialized. */
    public final CameraInfoHolder infoHolder;
    public final ResultFuture initFuture;

    public ContextHolder(Context context) {
        // Stores the application context rather than the one passed in, so holding it cannot keep
        // a shorter-lived context such as an activity alive.
        this.context = context.getApplicationContext();
        this.infoHolder = new CameraInfoHolder();
        this.initFuture = new ResultFuture(null);
        this.initFuture.set(null);
    }
}
