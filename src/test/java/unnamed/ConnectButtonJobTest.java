/*
 * Walks the home screen's connect button through its whole cycle. First come the disclosure
 * dialog, the system VPN permission request and the start command; then come cancel while starting
 * and disconnect while running. Tunnel states are injected by publishing status events on
 * TunnelManager.INSTANCE, and the button label is read after idling the main looper.
 * TestCodes.idleTunnel runs before and after each test, so tunnel state from other tests cannot
 * leak in or out.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.allalia.mobile.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import cloud.allalia.android.R;

/** The home button asks for the disclosure consent and the VPN permission, starts the tunnel, and cancels or disconnects it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectButtonJobTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void idleTunnel() {
        TestCodes.idleTunnel();
    }

    /**
     * Each call pops one queued service start. Successive calls therefore see commands in the
     * order they were sent, and get null once none is left.
     */
    Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void connectsAfterConsentAndPermissionThenCancelsAndDisconnects() {
        // Diagnostic reports go to a fixed address once consent is given; the logger stays uninitialised.
        DiagnosticsClient.appContext = null;
        // Stores a valid key in the same preferences the app reads, before the activity is built.
        TestCodes.saveKey(PrefsProvider.get(app), TestCodes.valid()).commit();
        // A non-null prepare result makes VpnService.prepare report that permission is still
        // needed, so the activity must launch this intent.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = activity.findViewById(R.id.connectButton);
        assertEquals(app.getString(R.string.connect), button.getText().toString());

        button.performClick();
        // The first click shows the consent dialog, not a service start; accepting it stores the
        // accepted_v4 flag.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("allalia_vpn_disclosure", 0).getBoolean("accepted_v4", false));
        ShadowActivity.IntentForResult permission = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.net.vpn.PREPARE", permission.intent.getAction());
        // Nothing starts while permission is pending. Only the RESULT_OK delivered next leads to
        // START_VPN, tagged with home as its source.
        assertNull(nextService());
        shadowOf(activity).receiveResult(permission.intent, Activity.RESULT_OK, null);
        Intent start = nextService();
        assertEquals("com.allalia.mobile.action.START_VPN", start.getAction());
        assertEquals("home", start.getStringExtra("com.allalia.mobile.extra.COMMAND_SOURCE"));

        // In the Starting state the button reads cancel, and a click sends STOP_VPN.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Starting, "VPN подключается."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cancel), button.getText().toString());
        button.performClick();
        assertEquals("com.allalia.mobile.action.STOP_VPN", nextService().getAction());

        // In the Running state the same button reads disconnect and again sends STOP_VPN. The
        // final null shows that each click queued exactly one command.
        TunnelManager.INSTANCE.publish(new StatusEvent(TunnelState.Running, "ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.disconnect), button.getText().toString());
        button.performClick();
        assertEquals("com.allalia.mobile.action.STOP_VPN", nextService().getAction());
        assertNull(nextService());
    }
}
