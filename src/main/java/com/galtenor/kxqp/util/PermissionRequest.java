package com.galtenor.kxqp.util;

/**
 * The callback of the permission request under way; the screen that gets the result calls it once
 * and clears it.
 */
public class PermissionRequest {
    public static Callback callback;

    public interface Callback {
        void onGranted();

        void onDenied();
    }
}
