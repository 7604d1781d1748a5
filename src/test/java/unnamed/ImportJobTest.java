/*
 * Imports connection codes into MainActivity in the three ways a user can: a link in the launching
 * intent, text shared to a running activity, and a key typed into the import tab. Results are read
 * from the activity's TextViews after idling the main looper. They are also read from the
 * preferences PrefsProvider returns, which hold the imported code, profile id and trial code id.
 * TestCodes.idleTunnel runs before and after each test, so no tunnel state crosses between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.allalia.mobile.app.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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
public class ImportJobTest {
    private final SharedPreferences prefs = PrefsProvider.get(RuntimeEnvironment.getApplication());

    @Before
    @After
    public void idleTunnel() {
        TestCodes.idleTunnel();
    }

    /**
     * Idles first, so pending UI updates from the import reach the view before it is read.
     */
    private static String text(MainActivity activity, int id) {
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void linkAtStartAndSharedTextImport() throws Exception {
        // A gzip trial code delivered as the launch intent's data. The activity imports it, shows
        // the profile name and switches to the import tab.
        String trial = TestCodes.gzip(TestCodes.json(TestCodes.TRIAL, 7001, 7002, ""));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(trial))).setup();
        MainActivity activity = controller.get();

        assertEquals("T", text(activity, R.id.descriptionText));
        assertEquals(R.id.nav_import, ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).getSelectedItemId());
        assertEquals(trial, prefs.getString("allalia.connection_code", null));
        // The trial code id c3 is remembered, so the device cannot use a trial twice.
        assertEquals("c3", prefs.getString("allalia.trial_code_id", null));

        // A second trial with a different code id, embedded in surrounding shared text. The code
        // is found within the text, then refused because a trial was already used, even though its
        // id differs.
        String secondTrial = TestCodes.plain(TestCodes.json(TestCodes.TRIAL.replace("c3", "c4"), 7001, 7002, ""));
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Твой ключ: " + secondTrial + ". Удачи!"));
        assertEquals("Не удалось добавить ключ: Тестовый ключ уже использовался на этом устройстве.", text(activity, R.id.messageText));

        // An expired code is refused as well, and neither refusal replaces the stored first code.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(TestCodes.plain(TestCodes.json(TestCodes.EXPIRED, 7001, 7002, "")))));
        assertEquals("Не удалось добавить ключ: Срок действия ключа закончился. Получите и добавьте новый ключ.", text(activity, R.id.messageText));
        assertEquals(trial, prefs.getString("allalia.connection_code", null));
    }

    @Test
    public void recreatedActivityKeepsALaterTypedKey() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(TestCodes.valid()))).setup();
        String typed = TestCodes.plain(TestCodes.json(TestCodes.ACCESS, 7003, 7004, ""));
        ShadowLooper.idleMainLooper();
        ((TextView) controller.get().findViewById(R.id.keyInput)).setText(typed);
        controller.get().findViewById(R.id.importButton).performClick();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(typed, prefs.getString("allalia.connection_code", null));
    }

    @Test
    public void typedKeyImports() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_import).performClick();
        // Blank input, a code whose JSON lacks kind, then a valid code. The second expected
        // message is the JSON parser's error passed through to the user.
        String[][] typed = {
                {" ", "Не удалось добавить ключ: неверный ключ Android."},
                {"allalia://e30", "Не удалось добавить ключ: No value for kind"},
                {TestCodes.valid(), "Ключ сохранён. Можно подключаться."}};
        for (String[] key : typed) {
            ShadowLooper.idleMainLooper();
            ((TextView) activity.findViewById(R.id.keyInput)).setText(key[0]);
            activity.findViewById(R.id.importButton).performClick();
            assertEquals(key[1], text(activity, R.id.messageText));
        }
        // After the valid import, the screen shows type PLAIN and the profile name, and the
        // profile id is saved.
        assertEquals("PLAIN", text(activity, R.id.typeText));
        assertEquals("T", text(activity, R.id.descriptionText));
        assertEquals("p1", prefs.getString("allalia.profile_id", null));
    }
}
