package com.selrinor.da.nui.common.cloud;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the clones added on the device ("pkg:uid"), which the cloud phone may take over.
 */
public class AppCloudHelper {
    private static final String SP_NAME = "cloud_phone";
    private static final String KEY_APPS = "added_apps";

    public static void addApp(Context context, String packageName, int uid) {
        Set<String> apps = new HashSet<>(context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_APPS, new HashSet<>()));
        apps.add(packageName + ":" + uid);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putStringSet(KEY_APPS, apps).apply();
    }
}
