/*
 * Checks app start under Robolectric. A valid saved key restores the profile and the home screen,
 * and the tabs switch fragments. A corrupt or expired saved key is deleted, with a message. start
 * saves the key, attaches a recorder to the view model before the activity is created, then runs
 * the lifecycle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.allalia.mobile.app.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cloud.allalia.android.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    private final SharedPreferences prefs = PrefsProvider.get(RuntimeEnvironment.getApplication());
    private final List<String> details = new ArrayList<>();
    private TunnelViewModel model;

    /**
     * Annotated both Before and After, so it runs around every test.
     */
    @Before
    @After
    public void idleTunnel() {
        TestCodes.idleTunnel();
    }

    /** Starts the app with this key saved as a previous import left it, noting each message its view model publishes. */
    private MainActivity start(String savedCode) {
        TestCodes.saveKey(prefs, savedCode).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The view model is fetched and observed before setup, so messages published while the
        // activity is created are recorded too.
        model = (TunnelViewModel) controller.get().viewModelLazy.getValue();
        // Every emitted state adds its detail, duplicates included, to one list shared by all
        // starts in a test.
        model.stateFlow.observeForever(state -> details.add(((TunnelUiState) state).detail));
        return controller.setup().get();
    }

    private static Object tap(MainActivity activity, int item) {
        activity.findViewById(item).performClick();
        // Idling the main looper lets work posted by the click run before the container is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void startShowsHomeRestoresSavedKeyAndSwitchesTabs() {
        MainActivity activity = start(TestCodes.valid());

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertEquals("Отключено", ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        assertTrue(details.contains("Сохранённый ключ восстановлен после перезапуска."));
        assertEquals("p1", model.store.profile.profileId);
        assertTrue(tap(activity, R.id.nav_import) instanceof ProfileFragment);
        assertEquals("T", ((TextView) activity.findViewById(R.id.descriptionText)).getText().toString());
        assertTrue(tap(activity, R.id.nav_settings) instanceof SettingsFragment);
        assertTrue(tap(activity, R.id.nav_home) instanceof HomeFragment);
    }

    @Test
    public void corruptOrExpiredSavedKeyIsDeleted() {
        start("not a key");
        // An empty prefs store shows the bad key was removed, not just ignored.
        assertTrue(prefs.getAll().isEmpty());
        assertNull(model.store.profile);
        assertTrue(details.contains("Сохранённый ключ повреждён и удалён: не удалось восстановить."));

        // This is the second start in the same test. details still holds the first start's
        // messages, so the check looks for the new one among them.
        start(TestCodes.plain(TestCodes.json(TestCodes.EXPIRED, 7001, 7002, "")));
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(details.contains("Сохранённый ключ повреждён и удалён: Срок действия ключа закончился. Получите и добавьте новый ключ."));
    }
}
