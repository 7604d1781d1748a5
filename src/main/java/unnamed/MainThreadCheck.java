/*
 * Guard that stops code from running off the main thread.
 */
package unnamed;

import android.os.Looper;

public abstract class MainThreadCheck {
    public static void verify() {
        // A thread with no Looper has a null myLooper, so it fails too.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
