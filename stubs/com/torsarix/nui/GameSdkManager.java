// Stand-in for the app-cloning engine's plugin manager (GameSdkManager), which no registry serves
// and which is not in the sources: it hands everything to the engine host stand-in (GameSdk), which
// keeps the clones' virtual users and packages.
package com.torsarix.nui;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;

public class GameSdkManager {
    private static final GameSdkManager INSTANCE = new GameSdkManager();

    public static GameSdkManager getInstance() {
        return INSTANCE;
    }

    public void attachContext(Context context) {
        GameSdk.getInstance().initPt(context);
    }

    public boolean isInitialized() {
        return GameSdk.isPtInited();
    }

    /** Whether the clone of pkg is installed in user uid. */
    public boolean checkPlugin(String pkg, int uid) {
        return GameSdk.getInstance().isInstalled(pkg, uid);
    }

    /** Installs the apk at apkPath into user uid. */
    public boolean startPlugin(String apkPath, int uid) {
        return GameSdk.getInstance().installApp(apkPath, uid) == 0;
    }
}
