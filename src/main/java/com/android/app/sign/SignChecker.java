package com.android.app.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import recorder.PkgRecorder;

/**
 * Checks the signature of the real app behind a clone before the clone is launched, and forgets a
 * passed package (PkgRecorder) so that the check runs once.
 */
public class SignChecker {

    public interface Callback {
        void onResult(SVS.Result result);
    }

    @SuppressWarnings("deprecation")
    public static void verify(Context context, String pkgName, Callback callback) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SVS.Result result = SVS.verify(info, context.getPackageName());
        if (result.success) {
            PkgRecorder.removeRecord(context, pkgName, 0);
        }
        callback.onResult(result);
    }
}
