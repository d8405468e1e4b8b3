// Stand-in for the app-cloning engine's launcher of activities inside a clone (VirtualLauncher),
// which no registry serves and which is not in the sources: it hands the start to the engine host
// stand-in (GameSdk), which starts the real app's activity.
package com.selrinor.diagnostics;

import android.content.Context;
import android.content.Intent;

import com.galtenor.kxqp.GameSdk;

public class VirtualLauncher {

    /** The engine needs no warm-up before a start. */
    public static void prepareLaunch() {
    }

    /** Starts intent in the clone of virtual user uid; 0 when started. */
    public static int startActivity(Context context, int uid, Intent intent) {
        GameSdk.getInstance().initPt(context);
        return GameSdk.getInstance().startActivity(uid, intent);
    }

    public static int startForUid(Context context, int uid, Intent intent) {
        return startActivity(context, uid, intent);
    }

    /** The virtual users in use. */
    public static int getUserCount(Context context) {
        return GameSdk.getInstance().getAllUsers().size();
    }

    public static int getMaxUserCount(Context context) {
        return GameSdk.getInstance().getMaxUser();
    }
}
