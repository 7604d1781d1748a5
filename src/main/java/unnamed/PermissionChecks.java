/*
 * Static wrappers over ContextCompat for permission checks and the main-thread executor.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public abstract class PermissionChecks {
    /** 0 (PERMISSION_GRANTED) when the app holds the permission, -1 otherwise. */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor mainExecutor(Context context) {
        // Returns an executor that runs tasks on the context's main thread.
        return ContextCompat.getMainExecutor(context);
    }
}
