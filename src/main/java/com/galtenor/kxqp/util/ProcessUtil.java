package com.galtenor.kxqp.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.push.ProcessUtils;

/**
 * This process's name and whether it is the main one.
 */
public class ProcessUtil {

    private static final ProcessUtil INSTANCE = new ProcessUtil();
    private static volatile String sProcessName;

    private Application application;

    public static ProcessUtil getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        getProcessName(application);
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getProcessName() {
        if (sProcessName == null) {
            String name = ProcessUtils.INSTANCE.getProcessNameOnP();
            if (TextUtils.isEmpty(name)) {
                name = ProcessUtils.INSTANCE.getProcessNameReflect();
            }
            if (TextUtils.isEmpty(name)) {
                name = ProcessUtils.INSTANCE.getProcessNameFromProc();
            }
            if (TextUtils.isEmpty(name) && INSTANCE.application != null) {
                // No lookup names the process: it is taken for the main one.
                name = INSTANCE.application.getPackageName();
            }
            sProcessName = name;
        }
        return sProcessName;
    }

    private static String getProcessName(Context context) {
        if (sProcessName == null) {
            String name = ProcessUtils.getProcessName(context);
            // No lookup names the process: it is taken for the main one.
            sProcessName = TextUtils.isEmpty(name) ? context.getPackageName() : name;
        }
        return sProcessName;
    }
}
