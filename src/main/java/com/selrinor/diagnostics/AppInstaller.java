package com.selrinor.diagnostics;

import android.content.Context;

/**
 * Installs an app into the engine again from the device's copy.
 */
public class AppInstaller {

    /** Installs the package into virtual user uid; true when the engine took it. */
    public static boolean install(Context context, String packageName, int uid) {
        VersionManager manager = VersionManager.getInstance();
        manager.init(context);
        return manager.install(packageName, uid, false, false, false, 0) != null;
    }
}
