package com.android.app.sign;

import android.content.pm.PackageInfo;

/**
 * Checks package signatures.
 */
public class SVS {

    public static class Result {
        public final boolean valid;

        public Result(boolean valid) {
            this.valid = valid;
        }
    }

    /**
     * Valid when the package carries at least one signature.
     */
    @SuppressWarnings("deprecation")
    public static Result verify(PackageInfo packageInfo, String callerPackage) {
        return new Result(packageInfo != null && packageInfo.signatures != null
                && packageInfo.signatures.length > 0);
    }
}
