/*
 * A lifecycle observer that acts only on the ON_CREATE event and only on API 33 or newer. There it
 * passes the activity's OnBackInvokedDispatcher to the OnBackPressedDispatcher, so system back
 * gestures reach the registered callbacks.
 */
package unnamed;

import android.os.Build;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Hands the activity's back-invoked dispatcher (API 33+) to the back dispatcher once it is created. */
public final class EmitterTask implements LifecycleEventObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final BaseActivity activity;

    public EmitterTask(OnBackPressedDispatcher dispatcher, BaseActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // All other events and older releases do nothing, because getOnBackInvokedDispatcher
        // exists only from API 33.
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.dispatcher.setOnBackInvokedDispatcher(this.activity.getOnBackInvokedDispatcher());
        }
    }
}
