/*
 * Sends explicit broadcasts to the debug receiver and reads the outcome back through the running
 * service's resolveEntryCandidateMode. FLAG_DEBUGGABLE on the application info is toggled between
 * broadcasts, and the receiver checks it when each broadcast arrives.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.allalia.mobile.app.AllaLiaVpnService;
import com.allalia.mobile.app.DebugEntryCandidateModeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In debuggable builds only, the debug receiver sets and clears the entry-candidate mode that the service reads. */
@RunWith(RobolectricTestRunner.class)
public class EntryCandidateModeJobTest {
    final Application app = RuntimeEnvironment.getApplication();

    void send(String mode) {
        app.sendBroadcast(new Intent(app, DebugEntryCandidateModeReceiver.class).putExtra("mode", mode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugBuildsSetAndClearTheMode() {
        AllaLiaVpnService service = Robolectric.setupService(AllaLiaVpnService.class);
        // With the flag cleared, the receiver ignores the mode extra and the mode stays Normal.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        send("force_fallbacks_only");
        assertEquals(NetworkMode.Normal, service.resolveEntryCandidateMode());

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Mixed case and surrounding spaces are accepted, so the value is trimmed and matched
        // without regard to case.
        send(" Force_Fallbacks_Only ");
        assertEquals(NetworkMode.ForceFallbacksOnly, service.resolveEntryCandidateMode());
        send("force_fallbacks_after_plain");
        assertEquals(NetworkMode.ForceFallbacksAfterPlain, service.resolveEntryCandidateMode());
        // normal returns the mode to the default.
        send("normal");
        assertEquals(NetworkMode.Normal, service.resolveEntryCandidateMode());
    }
}
