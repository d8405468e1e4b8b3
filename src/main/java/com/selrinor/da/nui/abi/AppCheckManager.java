package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * Checks a clone before it starts: its real app must still be installed on the device, since the
 * engine starts a clone from it. When it is gone the user is told, and the callback is told to
 * drop the clone (isCancel true).
 */
public class AppCheckManager {
    public interface CheckCallback {
        void onResult(boolean isCancel);
    }

    private static final AppCheckManager INSTANCE = new AppCheckManager();

    public static AppCheckManager getInstance() {
        return INSTANCE;
    }

    public boolean check(Context context, GaltenorAppInfo info, CheckCallback callback) {
        try {
            context.getPackageManager().getApplicationInfo(info.getAppPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.show(context, info.getAppName() + " 已卸载，分身已移除");
            if (callback != null) {
                callback.onResult(true);
            }
            return false;
        }
    }
}
