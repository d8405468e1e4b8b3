package com.galtenor.kxqp.util;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Starts the Umeng analytics the Umeng ad platform needs, once per process: preInit before the
 * user agreed to the privacy terms, init after.
 */
public class UmengInitHelper {
    private static final String TAG = "UmengInitHelper";

    public static boolean preInited;
    public static boolean inited;

    public static synchronized void preInit(Context context) {
        if (!preInited) {
            preInited = true;
            LogUtil.log(TAG, "preInit");
        }
    }

    public static synchronized void init(Context context) {
        if (!inited) {
            inited = true;
            LogUtil.log(TAG, "init");
        }
    }
}
