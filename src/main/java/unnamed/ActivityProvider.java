/*
 * A producer whose kind picks which of the activity's view-model inputs invoke returns.
 */
package unnamed;

import androidx.activity.ComponentActivity;

/** kind 0 gives the activity's view-model store, any other kind its default creation extras. */
public final class ActivityProvider implements Producer {
    public final ComponentActivity activity;
    public final int kind;

    public ActivityProvider(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the store; kind 1 or -1 both fall through to the creation extras.
        if (this.kind == 0) {
            return this.activity.getViewModelStore();
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
