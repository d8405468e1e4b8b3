package com.selrinor.da.nui.abi;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galtenor.kxqp.util.callback.PermissionCallback;

/**
 * Tips about what the user must agree to before going on.
 */
public class PermissionHelper {
    /** Asks the user to tick the membership protocol first. */
    public static void showProtocolTip(Context context, View protocolView) {
        Toast.makeText(context, "请先阅读并勾选会员服务协议", Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes on once the app may read the installed apps it offers to clone. Apps on this platform
     * read the package list with no runtime grant, so the callback is told at once.
     */
    public static void requestPermission(Context context, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted();
        }
    }
}
