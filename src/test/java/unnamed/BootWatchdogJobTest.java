/*
 * Drives the boot receiver and the watchdog alarm through real broadcasts, then checks the results
 * through Robolectric's records of started services and scheduled alarms. Both act only while the
 * stored flag says the tunnel is wanted. Every broadcast or alarm firing is followed by idling the
 * main looper, so receivers have run before the assertions read anything.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** After boot a wanted tunnel is started and the 15-minute watchdog armed; the watchdog resumes a wanted tunnel. */
@RunWith(RobolectricTestRunner.class)
public class BootWatchdogJobTest {
    final Application app = RuntimeEnvironment.getApplication();

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void want(boolean desired) {
        // commit is synchronous, so the flag is stored before the next broadcast is delivered.
        app.getSharedPreferences("allalia_vpn_persistence", 0).edit().putBoolean("vpn_desired", desired).commit();
    }

    @Test
    public void bootStartsAWantedTunnelAndTheWatchdogResumesIt() throws Exception {
        // With no flag stored yet, the boot broadcast must start nothing.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        want(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.allalia.mobile.action.START_VPN", start.getAction());
        assertEquals("app_start", start.getStringExtra("com.allalia.mobile.extra.COMMAND_SOURCE"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The test expects the alarm exactly 900000 ms (15 minutes) after the current elapsed
        // time, as a wakeup on the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 900000L, alarm.getTriggerAtMs());

        // Sending the scheduled PendingIntent runs the watchdog at once instead of after 15
        // minutes. It issues RESUME_VPN rather than START_VPN, tagged with the watchdog as its
        // source.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent resume = shadowOf(app).getNextStartedService();
        assertEquals("com.allalia.mobile.action.RESUME_VPN", resume.getAction());
        assertEquals("watchdog", resume.getStringExtra("com.allalia.mobile.extra.COMMAND_SOURCE"));

        // The same PendingIntent fired again after the flag is cleared must start no service.
        want(false);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
