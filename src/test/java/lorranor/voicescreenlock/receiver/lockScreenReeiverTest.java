/*
 * Tests lockScreenReeiver under Robolectric by sending system broadcasts through the application,
 * draining the main looper, then checking which activity was started and whether the keyguard is
 * enabled. setUp resets the static keyguardDisabled flag and seeds both stored passwords, so each
 * test starts from the same shared state.
 */
package lorranor.voicescreenlock.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import lorranor.voicescreenlock.LockScreenAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class lockScreenReeiverTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This static field keeps its value between tests, so it is reset here before the
        // once-only screen-off check runs.
        lockScreenReeiver.keyguardDisabled = false;
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("voicepassword", "open").commit();
        app.getSharedPreferences("numprefs", Context.MODE_PRIVATE).edit().putString("nopassword", "1234").commit();
    }

    /**
     * Idling the main looper delivers the queued broadcast before the started activity is read.
     * The method returns null when nothing was started, which the tests use to assert that no
     * launch happened.
     */
    Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    boolean keyguardEnabled() {
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        return shadowOf(km.newKeyguardLock("test")).isEnabled();
    }

    @Test
    public void screenOffStartsLockScreenOnce() {
        Intent started = send(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenAppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(keyguardEnabled());
        // A second screen-off must start nothing, so the launch happens only once.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void bootStartsLockScreen() {
        assertEquals(LockScreenAppActivity.class.getName(),
                send(Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());
    }

    @Test
    public void voiceUnlockOffRestoresKeyguard() {
        send(Intent.ACTION_SCREEN_OFF);
        KeyguardManager.KeyguardLock lock = lockScreenReeiver.keyguardLock;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("voiceunlock", false).commit();
        // With voiceunlock false, screen-off launches nothing and the keyguard must be enabled
        // again.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertTrue(keyguardEnabled());
        // The receiver keeps its existing lock object rather than replacing it.
        assertSame(lock, lockScreenReeiver.keyguardLock);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("voiceunlock", true).commit();
        assertNotNull(send(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void screenOnOrMissingPasswordStartsNothing() {
        assertNull(send(Intent.ACTION_SCREEN_ON));
        app.getSharedPreferences("numprefs", Context.MODE_PRIVATE).edit().remove("nopassword").commit();
        // With the numeric password removed, screen-off starts nothing and leaves the keyguard
        // enabled.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertTrue(keyguardEnabled());
    }
}
