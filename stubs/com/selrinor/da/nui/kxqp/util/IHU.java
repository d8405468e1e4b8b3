// Stand-in for the app-cloning engine's install/launch helper (IHU), which no registry serves and
// which is not in the sources. The engine has no install UI of its own to show, so a launch goes on
// at once; a launch by package goes to the engine host stand-in (GameSdk).
package com.selrinor.da.nui.kxqp.util;

import android.content.Context;

import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class IHU {

    public interface InstallCallback {
        void handleUIWithPkg(int code, String pkg);
    }

    public interface HandleCallback {
        void onResult(int code, String message);
    }

    /** Nothing for the engine to handle first: the launch continues. */
    public static void handleUIWithPkg(Context context, GaltenorAppInfo appInfo, HandleCallback callback, Runnable next) {
        if (next != null) {
            next.run();
        }
    }

    public static boolean launchByPackage(Context context, int uid, String pkg) {
        return GameSdk.getInstance().startApp(context, pkg, uid);
    }
}
