package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface ResultListener extends LifecycleObserver {
    /**
     * Adds one callback to LifecycleObserver and is the only method declared here.
     */
    void onResult(LifecycleOwner selectionKey, Lifecycle.Event response);
}
