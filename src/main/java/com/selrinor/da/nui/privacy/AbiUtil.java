package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.selrinor.da.nui.util.LogUtil;

/**
 * ABI questions of a clone's start: whether an app needs the 64-bit runtime, whether 32-bit apps
 * can run on this device.
 */
public class AbiUtil {
    private static final String TAG = "AbiUtil";

    /** A launch waiting for the assistant's answer, cleared when the launch screen pauses. */
    public static String pendingLib;

    /**
     * Whether lib must run as a real 64-bit app. The engine runs every clone in the app's own
     * ABI, so none has to be handed to the other-ABI runtime.
     */
    public static boolean isRalArm64(Context context, String lib) {
        return false;
    }

    /** This device runs no 32-bit code. */
    public static boolean isArm32Unusable(String lib) {
        return Build.SUPPORTED_32_BIT_ABIS.length == 0;
    }

    public static boolean isDontCheck() {
        return false;
    }

    public static void clearPending() {
        pendingLib = null;
    }

    /**
     * The ABI the installed app's native code is built for (its native library folder's name, e.g.
     * "arm64"), or null when it has none or is not installed. apkPath is not used here.
     */
    public static String getAbiInfo(Context context, String lib, String apkPath) {
        try {
            String dir = context.getPackageManager().getApplicationInfo(lib, 0).nativeLibraryDir;
            return dir == null ? null : new java.io.File(dir).getName();
        } catch (Exception e) {
            return null;
        }
    }

    /** The ABI as the reports name it; "" when unknown. */
    public static String toAbiName(String abi) {
        return abi == null ? "" : abi;
    }

    public static boolean isPackageInstalled(Context context, String lib) {
        try {
            context.getPackageManager().getApplicationInfo(lib, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void checkResume(Activity activity) {
        LogUtil.debug(TAG, "checkResume: " + activity + ", pending = " + pendingLib);
    }
}
