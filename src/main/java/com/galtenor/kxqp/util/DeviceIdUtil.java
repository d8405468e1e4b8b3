package com.galtenor.kxqp.util;

import android.content.Context;

import deviceid.NetworkUtil;

/**
 * The id the app tells this device apart by: its Android ID.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return NetworkUtil.getAndroidId(context);
    }
}
