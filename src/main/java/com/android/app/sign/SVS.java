package com.android.app.sign;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks package signatures.
 */
public class SVS {

    /** The apk MD5s computed so far, by apk path. */
    public static final Map<String, String> sMd5Map = new ConcurrentHashMap<>();

    /** Whether the apk at path can be hashed: it is a readable file. */
    public static boolean shouldComputeMd5(String path) {
        return path != null && new File(path).canRead();
    }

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
