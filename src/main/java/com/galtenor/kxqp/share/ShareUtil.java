package com.galtenor.kxqp.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Sharing helpers.
 */
public class ShareUtil {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The open-SDK API level the installed WeChat supports (its "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION"
     * metadata); 0 when WeChat is not installed.
     */
    public static int getWXAppSupportAPI(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
