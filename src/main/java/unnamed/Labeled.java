package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Implementations supply a SavedStateRegistry on top of the LifecycleOwner contract.
 */
public interface Labeled extends LifecycleOwner {
    SavedStateRegistry getLabel();
}
