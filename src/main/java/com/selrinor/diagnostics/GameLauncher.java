package com.selrinor.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.util.LogUtil;

/**
 * Starts a clone in the engine: the clone of pkg in virtual user uid.
 */
public class GameLauncher {
    private static final String TAG = "GameLauncher";
    private static final GameLauncher INSTANCE = new GameLauncher();

    public static GameLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * A clone missing from the engine is installed first, from path when given, else from the
     * installed app. Returns whether the engine started it.
     */
    public boolean startGame(Context context, String path, String pkg, int uid, boolean withPlugin) {
        LogUtil.debug(TAG, "startGame: pkg = " + pkg + ", uid = " + uid + ", path = " + path + ", withPlugin = " + withPlugin);
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        GameSdk sdk = GameSdk.getInstance();
        sdk.initPt(context);
        if (!sdk.isInstalled(pkg, uid)) {
            int result = sdk.installApp(!TextUtils.isEmpty(path) && path.endsWith(".apk") ? path : pkg, uid);
            LogUtil.debug(TAG, "startGame: install result = " + result);
            if (result != 0) {
                return false;
            }
        }
        return sdk.startApp(context, pkg, uid);
    }
}
