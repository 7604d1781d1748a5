/*
 * Gives every activity one FragmentHost, reachable as both fragments and delegate, along with its
 * activity result registry and a counter for local request codes that starts at 0.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicInteger;

/** Base of the app's activities. */
public class BaseActivity extends AppCompatActivity {
    public final FragmentHost fragments = new FragmentHost(new FragmentHostCallbacks(this));
    public final FragmentHost delegate = fragments;
    public final ActivityResultRegistry resultRegistry = getActivityResultRegistry();
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
}
