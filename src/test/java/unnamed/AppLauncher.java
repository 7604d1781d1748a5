/*
 * Lets the app be run and inspected from a desktop JVM. main configures Robolectric, runs the
 * single launch test through JUnit and exits with its outcome. launch starts MainActivity with an
 * intent built from a system property, lets queued work finish, prints every visible text and
 * saves a screenshot.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalia.mobile.app.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric: launches MainActivity, prints the texts the screen shows and
 * writes a PNG of it. -Dlauncher.input: none, an allalia:// or allalia+gzip:// link (opened as a VIEW intent)
 * or any other text (shared as SEND text/plain); -Dscreenshot names the PNG (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    public static void main(String[] args) {
        // System properties are set before JUnitCore runs, since Robolectric reads them as the
        // test environment starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric's native graphics runtime ships for Linux x86-64 but not Linux Arm: there the
        // screen is laid out in the legacy mode, which draws nothing, so the PNG stays blank.
        boolean linuxArm = System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").startsWith("aarch");
        System.setProperty("robolectric.graphicsMode", linuxArm ? "LEGACY" : "NATIVE");
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit status is 0 on success and 1 if the test failed, after each failure's stack trace
        // is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String input = System.getProperty("launcher.input", "");
        // Any input starting with allalia, in either link form, becomes a VIEW intent. Empty input
        // passes null, leaving Robolectric to supply its own intent.
        Intent intent = input.isEmpty() ? null : input.startsWith("allalia") ? new Intent(Intent.ACTION_VIEW, Uri.parse(input))
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, input);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, so the printout and image show the settled
        // screen.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap is sized to the decor view as laid out under the class's qualifiers.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        String path = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print under the label text; the others print under their
            // resource entry name.
            String name = view.getId() == View.NO_ID ? "text" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
