package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Implementations supply a Label on top of the Described2 contract.
 */
public interface Labeled extends LifecycleOwner {
    SavedStateRegistry getLabel();
}
