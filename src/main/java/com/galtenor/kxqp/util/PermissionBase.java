package com.galtenor.kxqp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selrinor.da.nui.common.SpM;

/**
 * Shared state of the permission helpers: the one callback waiting for a system permission answer
 * (the main screen's onRequestPermissionsResult hands it the result), and the app-list access
 * checks.
 */
public class PermissionBase {

    /** The permission some systems put in front of the installed-app list. */
    public static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";
    /** Request code of the app-list request. */
    public static final int REQUEST_INSTALLED_APPS = 5;

    /** Waits for the answer of the latest request; the receiver clears it after one use. */
    public static PermissionCallback pendingCallback;

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        /** The name the main screen's permission result uses. */
        default void onGranted() {
            onPermissionGranted();
        }

        default void onDenied() {
            onPermissionDenied();
        }
    }

    /**
     * The user agreed to share the app list, and the system (where it guards the list with
     * GET_INSTALLED_APPS) granted it.
     */
    public static boolean hasAppInstallPermission(Context context) {
        boolean agreed = SpM.getBoolean(context, "app_info", "can_get_installed_apps", false);
        return agreed && (!isInfoPending(context) || isInfoReady(context));
    }

    /** True where the system defines the app-list permission, so the list waits for it. */
    public static boolean isInfoPending(Context context) {
        try {
            return context.getPackageManager().getPermissionInfo(GET_INSTALLED_APPS, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True once the system granted the app-list permission. */
    public static boolean isInfoReady(Context context) {
        return ContextCompat.checkSelfPermission(context, GET_INSTALLED_APPS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the system for the app list; the answer reaches the callback through pendingCallback.
     * Held already: granted at once. The context must be an Activity, else denied.
     */
    public static void fetchAppList(Context context, PermissionCallback callback) {
        if (isInfoReady(context)) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (callback != null) {
                callback.onPermissionDenied();
            }
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions((Activity) context, new String[]{GET_INSTALLED_APPS}, REQUEST_INSTALLED_APPS);
    }
}
