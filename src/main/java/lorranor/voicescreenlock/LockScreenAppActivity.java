/*
 * Declares an Activity subclass that adds nothing to Activity.
 */
package lorranor.voicescreenlock;

import android.app.Activity;

public class LockScreenAppActivity extends Activity {
}
