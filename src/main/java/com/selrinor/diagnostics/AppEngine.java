package com.selrinor.diagnostics;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;

/**
 * Installs and starts clones in the engine.
 */
public class AppEngine {
    private static final AppEngine INSTANCE = new AppEngine();

    public static AppEngine getInstance() {
        return INSTANCE;
    }

    /** Installs the apk at apkPath into virtual user uid; 0 when done. */
    public int installApk(Context context, String apkPath, boolean silent, int uid) {
        GameSdk sdk = GameSdk.getInstance();
        sdk.initPt(context);
        return sdk.installApp(apkPath, uid);
    }

    public boolean launchApp(Context context, String apkPath, String pkg, int uid) {
        return GameLauncher.getInstance().startGame(context, apkPath, pkg, uid, false);
    }
}
