package lifecycle;

import android.app.Application;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Started once the user has agreed to the privacy policy, in the main process.
 */
public class AppListManager {

    private static final String TAG = "AppListManager";
    private static volatile String sProcessName;

    public static void init(Application application, String processName) {
        sProcessName = processName;
        LogUtil.debug(TAG, "init: " + processName);
    }
}
