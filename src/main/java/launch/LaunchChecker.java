package launch;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Whether a shortcut launch must go through the app's launcher first: a shortcut without the
 * package to start cannot be served here.
 */
public class LaunchChecker {
    public static boolean checkNeedEnterFromLaunch(Activity activity, int user, String lib) {
        return TextUtils.isEmpty(lib);
    }
}
