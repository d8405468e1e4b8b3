package com.android.app.nosourcedir;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.android.app.resource.R;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * Finds the apk of an installed app whose source dir is not given directly: its public source
 * dir, else the first split apk.
 */
public class NoSourceDirHelper {
    private static final NoSourceDirHelper INSTANCE = new NoSourceDirHelper();

    public interface Callback {
        void onResult(String packageName, String apkPath);
    }

    public static NoSourceDirHelper getInstance() {
        return INSTANCE;
    }

    /** Gets the apk ready before a clone of the package is added or started (temp-SD mode). */
    public void prepare(Context context, String packageName, String name, Callback callback) {
        findApkPath(context, packageName, name, callback);
    }

    /** Tells that the app's apk is missing. */
    public void showDialog(Context context, GaltenorAppInfo info) {
        Toast.makeText(context, context.getString(R.string.apk_missing, info.getAppName()), Toast.LENGTH_SHORT).show();
    }

    /** Answers the apk path, or null when the app is not installed or has none. */
    public void findApkPath(Context context, String packageName, String name, Callback callback) {
        String path = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            path = info.publicSourceDir;
            if (path == null && info.splitSourceDirs != null && info.splitSourceDirs.length > 0) {
                path = info.splitSourceDirs[0];
            }
        } catch (Exception e) {
            // not installed: no path
        }
        callback.onResult(packageName, path);
    }
}
