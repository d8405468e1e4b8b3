package lifecycle;

import android.os.Process;

/**
 * Leaves the app: ends this process, and with it every screen.
 */
public class AppExitHelper {

    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
