package com.selrinor.diagnostics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.selrinor.da.nui.process.BP;
import com.selrinor.da.nui.process.CP;
import com.selrinor.da.nui.process.VP;
import com.galtenor.kxqp.nat.NativeHelper;
import com.selrinor.da.nui.common.SpM;

import hf.ApiConfig;
import hf.ApiService;

import app.push.ProcessUtils;
import applist.ActivityHooks;

import java.io.File;

/**
 * Picks the processor for this process in attachBaseContext and forwards onCreate,
 * onTerminate and onConfigurationChanged to it.
 */
public class KXApplication extends MultiDexApplication {
    public BP processor;
    public String processName;
    /**
     * This starts false and turns true once b has run the processor's onCreate.
     */
    public boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        b();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (processor != null) {
            processor.d();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (processor != null) {
            processor.b(newConfig);
        }
    }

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

    /**
     * Names this process, picks its processor and runs the processor's attach step.
     */
    public final void a(Context base) {
        // SpM's cache holds the preference files of this application only.
        SpM.spCache.clear();
        ActivityHooks.setContext(this);
        g(base);
        processor = d(processName, this);
        processor.a(base, processName);
    }

    /**
     * Runs the processor's onCreate, once.
     */
    public final void b() {
        if (initialized || processor == null) {
            return;
        }
        initialized = true;
        processor.c(this);
    }

    /**
     * The app's own processes (the main one and its ":name" ones) get CP; a process under any
     * other name is one the engine runs a clone in, and gets VP.
     */
    public final BP d(String processName, Application app) {
        if (e() || processName.startsWith(app.getPackageName() + ":")) {
            return new CP(app);
        }
        return new VP(app);
    }

    /**
     * Whether this is the main process, the one named after the package.
     * NewApi lint is suppressed for this method only.
     */
    @SuppressLint("NewApi")
    public final boolean e() {
        return getPackageName().equals(processName);
    }

    /**
     * Sets processName; where no lookup names the process, it is taken for the main one.
     */
    public final void g(Context base) {
        processName = ProcessUtils.getProcessName(base);
        if (processName == null || processName.isEmpty()) {
            processName = base.getPackageName();
        }
    }

    public static native void c(String msg);

    public static native void f(File file);
}
