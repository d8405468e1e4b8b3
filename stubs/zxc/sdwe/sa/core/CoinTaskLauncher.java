/*
 * Stand-in for the coin engine of a vendor SDK (zxc.sdwe.sa), which no registry serves: it
 * would open the SDK's page of tasks that earn coins. That page is not here, so it opens nothing.
 */
package zxc.sdwe.sa.core;

import android.content.Context;
import android.util.Log;

public class CoinTaskLauncher {

    private static CoinTaskLauncher instance;

    private CoinTaskLauncher() {
    }

    public static synchronized CoinTaskLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new CoinTaskLauncher();
        }
        return instance;
    }

    public void open() {
        Log.d("CoinTaskLauncher", "open: the coin task page is not in this build");
    }
}
