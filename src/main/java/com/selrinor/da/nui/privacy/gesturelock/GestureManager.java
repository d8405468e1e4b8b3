package com.selrinor.da.nui.privacy.gesturelock;

import android.app.Application;
import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

import okhttp3.Interceptor;

/**
 * Start steps of the ad side: the interceptor for its requests, init in the main process and
 * start in every process. The ad networks are stand-ins that fill nothing, so these steps only
 * keep what they are given.
 */
public class GestureManager {

    private static final String TAG = "GestureManager";
    private static volatile Interceptor sInterceptor;
    private static volatile Application sApplication;

    public void setCallback(Interceptor interceptor) {
        sInterceptor = interceptor;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public void start(Context context) {
        LogUtil.debug(TAG, "start: main process initialised = " + (sApplication != null));
    }
}
