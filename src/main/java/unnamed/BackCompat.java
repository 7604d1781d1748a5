/*
 * Static wrappers over platform package and back-navigation APIs: one builds package info flags
 * with no bits set, one casts an object to a back callback, and one registers that callback on a
 * dispatcher.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackCallback(final Object arg) {
        // Throws ClassCastException when the argument is not a back callback.
        return (OnBackInvokedCallback) arg;
    }

    public static void registerBackCallback(final OnBackInvokedDispatcher dispatcher, final OnBackInvokedCallback callback) {
        // 1000000 is the overlay priority.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
