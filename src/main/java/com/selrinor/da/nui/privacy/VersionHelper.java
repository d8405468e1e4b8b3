package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's own version.
 */
public class VersionHelper {
    private static volatile VersionHelper instance;

    public final Context context;

    private VersionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VersionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VersionHelper.class) {
                if (instance == null) {
                    instance = new VersionHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The installed version code, or 0 when the package manager does not know this package.
     */
    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
