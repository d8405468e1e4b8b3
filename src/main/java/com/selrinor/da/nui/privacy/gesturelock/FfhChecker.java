package com.selrinor.da.nui.privacy.gesturelock;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether a clone belongs to an app of the family ("ffh") package named in its info and that
 * package is on the device; such a clone is opened through that app instead.
 */
public class FfhChecker {
    public static boolean isBelongFfh(Context context, String ffhPkg) {
        if (TextUtils.isEmpty(ffhPkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(ffhPkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
