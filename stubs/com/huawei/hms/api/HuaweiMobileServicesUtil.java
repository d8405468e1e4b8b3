/*
 * Stand-in for Huawei's HMS base SDK, which no registry serves: only the member the app calls.
 * Huawei Mobile Services come with Huawei's devices: on a device whose maker is Huawei it answers
 * 0 (SUCCESS), on any other 1 (SERVICE_MISSING).
 */
package com.huawei.hms.api;

import android.content.Context;
import android.os.Build;

public class HuaweiMobileServicesUtil {
    public static int isHuaweiMobileServicesAvailable(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : 1;
    }
}
