package com.selrinor.diagnostics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.selrinor.da.nui.process.BP;
import com.galtenor.kxqp.nat.NativeHelper;

import hf.ApiConfig;
import hf.ApiService;

import java.io.File;

/**
 * onCreate, onTerminate and onConfigurationChanged are native, so attachBaseContext is the only
 * lifecycle step written in Java here.
 */
public class KXApplication extends MultiDexApplication {
    public BP processor;
    public String processName;
    /**
     * This starts false. The Java code in this class never changes it.
     */
    public boolean initialized = false;

    /**
     * This is native, so any call to the superclass onCreate has to come from the native side.
     */
    @Override
    public native void onCreate();

    @Override
    public native void onTerminate();

    @Override
    public native void onConfigurationChanged(Configuration newConfig);

    @Override
    public void attachBaseContext(Context base) {
        // This runs before super.attachBaseContext, so it sees the context before the base is
        // attached and before MultiDexApplication installs secondary dex files. Anything it
        // touches must live in the primary dex.
        NativeHelper.onAttachBaseContext(base);
        super.attachBaseContext(base);
        // This runs only after super returns, so the base context is attached and secondary dex
        // classes can be loaded. The builder is given a pool size of 4.
        ApiService.init(new ApiConfig.Builder()
                .setPoolSize(4)
                .build());
        // This runs last, after both the native helper and ApiService setup have completed.
        a(base);
    }

    public final native void a(Context base);

    public final native void b();

    public final native BP d(String processName, Application app);

    /**
     * NewApi lint is suppressed for this method only.
     */
    @SuppressLint("NewApi")
    public final native boolean e();

    public final native void g(Context base);

    public static native void c(String msg);

    public static native void f(File file);
}
