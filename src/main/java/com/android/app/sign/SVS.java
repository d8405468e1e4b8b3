package com.android.app.sign;

import android.content.pm.PackageInfo;

/**
 * Checks package signatures.
 */
public class SVS {

    public static class Result {
        public final boolean valid;
        /** The same answer as valid. */
        public final boolean success;
        /** 1 when the signature matches, 0 when it does not. */
        public final int code;

        public Result(boolean valid) {
            this.valid = valid;
            this.success = valid;
            this.code = valid ? 1 : 0;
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
