/*
 * Process-wide singleton: the first initialize call stores the context, later calls keep that
 * first instance, and instance() throws IllegalStateException until initialize has run.
 */
package unnamed;

import android.content.Context;

/** The event transport runtime; it must be initialized with a context before use. */
public final class Bootstrap {
    private static Bootstrap instance;
    public final Context context;

    private Bootstrap(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so an activity that is
            // passed in is not held for the life of the process.
            instance = new Bootstrap(context.getApplicationContext());
        }
    }

    public static synchronized Bootstrap instance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public final EventTransformer transformer(EncodingRegistry destination) {
        return new EventTransformer(destination);
    }
}
