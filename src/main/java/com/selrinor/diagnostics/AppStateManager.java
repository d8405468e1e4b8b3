package com.selrinor.diagnostics;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Told the state of a clone (package and virtual user) when the clone screens change it; 0 means
 * removed. Nothing in the app reads the states back, so they are only logged. One instance for
 * the process.
 */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void updateAppState(Context context, String packageName, int state, int uid) {
        LogUtil.debug("AppStateManager", "updateAppState: " + packageName + ", " + uid + ", " + state);
    }
}
