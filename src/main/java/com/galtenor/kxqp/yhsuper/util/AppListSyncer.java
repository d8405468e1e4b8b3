package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.content.Intent;

import com.selrinor.diagnostics.VersionManager;

/**
 * Tells the screens that show the clones that the app list changed, so they read it again.
 */
public class AppListSyncer {

    public static void sync(Context context) {
        context.sendBroadcast(new Intent(context.getPackageName() + VersionManager.ACTION_SUFFIX));
    }
}
