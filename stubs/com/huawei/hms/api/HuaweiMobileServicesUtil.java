/*
 * Stand-in for Huawei's HMS base SDK, which no registry serves: only the member the app calls.
 * There are no Huawei Mobile Services here, so it answers 1 (SERVICE_MISSING).
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiMobileServicesUtil {
    public static int isHuaweiMobileServicesAvailable(Context context) {
        return 1;
    }
}
