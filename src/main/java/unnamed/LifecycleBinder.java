/*
 * Ties a SavedStateHandle's saved-state provider to a lifecycle under a fixed name. attach
 * observes the lifecycle and registers the provider with a SavedStateRegistry; onResult stops
 * observing once the lifecycle is destroyed. The attached flag blocks a second attach and is
 * cleared on ON_DESTROY, which allows attaching again after that.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

import java.io.Closeable;

public final class LifecycleBinder
implements ResultListener,
Closeable {
    public boolean attached;
    public final String name;
    public final SavedStateHandle manager;

    public LifecycleBinder(String name, SavedStateHandle manager) {
        this.name = name;
        this.manager = manager;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onResult(LifecycleOwner host, Lifecycle.Event response) {
        if (response == Lifecycle.Event.ON_DESTROY) {
            this.attached = false;
            // The flag is cleared first and then the observer is removed, so the lifecycle stops
            // calling this object.
            host.getLifecycle().removeObserver(this);
        }
    }

    public final void attach(SavedStateRegistry owner, Lifecycle lifecycle) {
        // A second attach before destruction goes to Errors.fail instead of registering twice.
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);
            SavedStateRegistry.SavedStateProvider componentLink = this.manager.savedStateProvider();
            // SavedStateRegistry throws IllegalArgumentException if a provider is already
            // registered under this name.
            owner.registerSavedStateProvider(this.name, componentLink);
        } else {
            Errors.fail("Already attached to lifecycleOwner");
        }
    }
}
