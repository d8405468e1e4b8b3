package com.selrinor.diagnostics;

import android.content.Context;

/**
 * Starts a clone once its start screen is done: the engine starts the clone of pkg in user uid
 * (installed first from path when the engine lacks it).
 */
public class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public boolean launchApp(Context context, String path, String pkg, int uid) {
        return GameLauncher.getInstance().startGame(context, path, pkg, uid, false);
    }
}
