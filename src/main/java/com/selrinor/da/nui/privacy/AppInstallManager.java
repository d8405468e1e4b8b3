/*
 * Tracks package installs through two shared synchronized string lists: `reInstallList` holds
 * "pkgName|space" keys that `hasReInstallInBack` checks and `removeReInstall` deletes, and
 * `isPackageInstalling` searches `backInstallList` for entries containing a package name.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInstallManager {

    /**
     * Entries use the key format "pkgName|space", such as "com.x.y|0", so a lookup must pass the
     * same package name and space number.
     */
    public static List<String> reInstallList = Collections.synchronizedList(new ArrayList<>());
    public static List<String> backInstallList = Collections.synchronizedList(new ArrayList<>());

    public static boolean hasReInstallInBack(String pkgName, int space){
        String key = pkgName + "|" + space;
        boolean result = reInstallList.contains(key);
        LogUtil.debug(AppInstallManager.class.getSimpleName(), "checkHasReInstallInBack: " + pkgName +", " + space
                +", contains = " + result);
        return result;
    }

    public static void removeReInstall(String pkgName, int space){
        String key = pkgName + "|" + space;
        boolean result = reInstallList.contains(key);
        LogUtil.debug(AppInstallManager.class.getSimpleName(), "removeFromList: " + pkgName +", " + space
                +", contains = " + result);
        if(result){
            reInstallList.remove(key);
        }
    }

    public static synchronized void startReInstall(Context ctx, String pkgName, int space, boolean forceInstall) {
    }

    public static boolean isPackageInstalling(String packageName) {
        // Iterating a synchronized list needs a manual lock on that list, or a concurrent add or
        // remove can throw during the loop.
        synchronized (backInstallList) {
            for (String item : backInstallList) {
                // This is a substring test, so "com.a" also matches an entry such as "com.ab|0".
                if (item.contains(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
