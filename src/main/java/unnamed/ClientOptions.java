/*
 * Keeps the application context and lazily creates one random id per instance.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

/** Settings shared by the library's clients in an app: the app context and an instance id. */
public final class ClientOptions {
    public final Context context;
    private String instanceId;

    public ClientOptions(Context context) {
        this.context = context;
    }

    /** A random id, made on first request, for this instance of the library. */
    public final synchronized String instanceId() {
        // Because the method is synchronized, concurrent first calls agree: only one UUID is made,
        // and every later call returns that same value.
        if (this.instanceId == null) {
            this.instanceId = UUID.randomUUID().toString();
        }
        return this.instanceId;
    }
}
