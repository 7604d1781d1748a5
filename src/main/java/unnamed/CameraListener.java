/*
 * Implements three listener interfaces in one class. kind is stored but no method reads it, so
 * each instance must be used only through the interface that matches its target; any other use
 * fails the cast.
 */
package unnamed;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationBarView;

import cloud.allalia.android.R;

/**
 * Listener of several kinds: kind 2 passes each camera frame to the scanner's analyzer
 * (target: a CameraCallback); kind 8 maps the camera system to the camera provider (target: a
 * ProviderFunction); kind 5 is the bottom navigation of MainActivity (target: the activity),
 * showing the home, import or settings tab.
 */
public final class CameraListener implements SettingsListener, ProviderTransform, NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public CameraListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSettings(CameraResource frame) {
        ((CameraCallback) this.target).deliver(frame);
    }

    @Override
    public final Object provideCamera(Object input) {
        return ((ProviderFunction) this.target).call(input);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Returning true shows the item as selected; an unknown id returns false and leaves the
        // selection as it was.
        int id = item.getItemId();
        Fragment fragment;
        if (id == R.id.nav_home) {
            // Every selection creates a new fragment instead of reusing the one shown before.
            fragment = new HomeFragment();
        } else if (id == R.id.nav_import) {
            fragment = new ProfileFragment();
        } else if (id == R.id.nav_settings) {
            fragment = new SettingsFragment();
        } else {
            return false;
        }
        ((FragmentActivity) this.target).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment).commit();
        // replace removes whatever fragment was in the container, and commit is asynchronous, so
        // the swap happens after this method returns.
        return true;
    }
}
