package com.selrinor.da.nui;

import android.content.Context;

import com.galtenor.kxqp.util.SyncHelper;
import com.selrinor.da.nui.util.LogUtil;

/**
 * Told when a clone was added: starts the sync of the app's local data.
 */
public class GameNotifier {
    public static void notifyAdded(Context context, String packageName) {
        LogUtil.debug("GameNotifier", "notifyAdded: " + packageName);
        SyncHelper.INSTANCE.start(context);
    }
}
