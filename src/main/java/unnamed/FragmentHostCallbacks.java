/*
 * Lets a BaseActivity host fragments by answering the fragment framework's host callbacks with the
 * activity's own objects. Views, view model store, lifecycle, saved state registry and back-press
 * dispatcher all come straight from the activity. The activity is kept under three fields, and one
 * FragmentHostManager is created for it per callbacks object.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.fragment.app.FragmentHostCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

public final class FragmentHostCallbacks extends FragmentHostCallback<BaseActivity> implements ViewModelStoreOwner, LifecycleOwner, Labeled, OnBackPressedDispatcherOwner {
    public final BaseActivity activity;
    public final BaseActivity context;
    public final BaseActivity host;
    public final Handler handler;
    public final FragmentHostManager fragmentManager;

    public FragmentHostCallbacks(BaseActivity activity) {
        // The superclass receives its own new Handler, separate from the one kept in the handler
        // field.
        super(activity, new Handler(), 0);
        this.activity = activity;
        Handler handler = new Handler();
        this.context = activity;
        this.host = activity;
        this.handler = handler;
        this.fragmentManager = new FragmentHostManager(activity);
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.activity.getOnBackPressedDispatcher();
    }

    @Override
    public final void onSupportInvalidateOptionsMenu() {
    }

    @Override
    public final View onFindViewById(int id) {
        return this.activity.findViewById(id);
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.activity.getViewModelStore();
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.activity.getLifecycle();
    }

    @Override
    public final boolean onHasView() {
        Window window = this.activity.getWindow();
        // peekDecorView reports an existing decor view without creating one, so this answers false
        // before the decor view exists rather than forcing it into being.
        return window != null && window.peekDecorView() != null;
    }

    @Override
    public final BaseActivity onGetHost() {
        return this.activity;
    }

    @Override
    public final SavedStateRegistry getLabel() {
        return this.activity.getSavedStateRegistry();
    }
}
