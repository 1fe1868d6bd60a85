/*
 * Decides on each broadcast whether to swap the system keyguard for the app's own lock screen. It
 * reads two stored passwords and the voice-unlock switch, then either re-enables the keyguard
 * (switch off) or, on screen-off or boot with both passwords present, disables it and launches
 * LockScreenAppActivity. The static lock and disabled flag carry state between receiver instances,
 * so the lock activity opens at most once until voice unlock is switched off.
 */
package lorranor.voicescreenlock.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lorranor.voicescreenlock.LockScreenAppActivity;

public class lockScreenReeiver extends BroadcastReceiver {
    public boolean voiceUnlockEnabled;
    public Context context;

    // Static: only the lock that disabled the keyguard can re-enable it.
    static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Static so it outlives this receiver instance; once set, later broadcasts skip the lock
     * activity until voice unlock is turned off.
     */
    public static boolean keyguardDisabled = false;
    SharedPreferences preferences;

    /**
     * Static and overwritten on every broadcast, so they always hold the latest stored values.
     */
    static String voicePassword;
    static String noPassword;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        SharedPreferences sharedPreferences = context.getSharedPreferences("numprefs", Context.MODE_PRIVATE);
        noPassword = sharedPreferences.getString("nopassword", null);

        SharedPreferences voicePreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        voicePassword = voicePreferences.getString("voicepassword", null);
        // A missing key counts as enabled, so a fresh install takes the voice-unlock branch.
        voiceUnlockEnabled = preferences.getBoolean("voiceunlock", true);


        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) keyguardLock = keyguardManager.newKeyguardLock("IN");

        // Any exception is swallowed; the flag resets only if re-enabling succeeds.
        if (!voiceUnlockEnabled) {
            try {
                keyguardLock.reenableKeyguard();
                keyguardDisabled = false;
            }catch (Exception e){

            }
        } else {
            // Both passwords must exist; otherwise the broadcast changes nothing.
            if (voicePassword != null && noPassword != null) {
                if (!keyguardDisabled) {
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        try {

                            // The flag is set only after disabling succeeds; if starting the
                            // activity then throws, it stays true and later broadcasts skip the
                            // lock.
                            keyguardLock.disableKeyguard();
                            keyguardDisabled = true;

                            Intent i = new Intent(this.context, LockScreenAppActivity.class);
                            // Required when starting an activity from a receiver's non-activity
                            // context.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(i);

                        } catch (Exception ignored) {

                        }
                    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                        //Do nothing now
                    } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                        // Same steps as screen-off, so the lock screen also appears after a
                        // reboot.
                        try {
                            keyguardLock.disableKeyguard();
                            keyguardDisabled = true;

                            Intent i = new Intent(this.context, LockScreenAppActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(i);

                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        }
    }


}
